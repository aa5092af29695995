/*
 * Keeps the alarm messages of one device and channel and exchanges requests with the SDK through
 * MpsClient; all replies arrive in OnFunSDKResult. A search clears the list and asks for the
 * newest page of its date range, and later pages go back in time from the oldest loaded message
 * until a page comes back short. getAlarmInfos builds the rows on demand. Playback first downloads
 * the alarm's video to a file, then counts seconds on the main-thread handler. Sequence numbers
 * drop replies to superseded requests, and release must be called last.
 */
package com.mobile.myeye.mainpage.mainalarm.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.entity.AlarmInfo;
import com.mobile.myeye.mainpage.mainalarm.contract.AlarmPicVideoShowContract;
import com.mobile.myeye.mainpage.mainalarm.data.AlarmPicVideoInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Searches a device's alarm messages over one or more days, a page at a time, filters them by
 * type, deletes them, and plays an alarm's short video (downloaded first) in place.
 */
public class AlarmPicVideoShowPresenter implements IFunSDKResult {
    /**
     * A reply with fewer rows than this ends the paging.
     */
    private static final int PAGE_COUNT = 20;
    private static final int STATE_PLAYING = 0;
    private static final int STATE_PAUSE = 1;
    private static final int STATE_END = 4;
    /**
     * Nothing is loaded, so playAndPause returns false.
     */
    private static final int STATE_NONE = -100;
    private final AlarmPicVideoShowContract.IAlarmPicVideoView mView;
    /**
     * Tied to the main looper, so ticks and posts reach the view on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pages are appended in order, and paging continues from the last entry, so the list runs from
     * newest to oldest.
     */
    private final List<AlarmInfo> mAlarmInfos = new ArrayList<>();
    /**
     * Locale.ENGLISH keeps formatted digits the same whatever the device language.
     */
    private final SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private int mUserId;
    private String mDevId;
    private int mChannel = -1;
    /**
     * Chosen when several alarms share the requested start time.
     */
    private int mPlayChannel = -1;
    private Calendar mSearchCalendar = Calendar.getInstance();
    private int mDayCount = 1;
    private String mStartTime;
    private String mSelectedAlarmType = "";
    /**
     * Set by initPicOrVideoByAlarmTime and cleared once the next search reply has been passed to
     * the view, so the view must read the focus position inside onUpdateSearchResult.
     */
    private String mFocusAlarmTime;
    /**
     * 0 after a new search and -1 after a continued page.
     */
    private int mShowFirstPos;
    private boolean mSearching, mHasMore, mDeleteMany;
    /**
     * Each request increments its counter, and a reply carrying an older value is ignored.
     */
    private int mSearchSeq, mVideoSeq;
    private List<AlarmInfo> mDeleting = new ArrayList<>();
    // The played video: a file with its length; the frames go to a renderer that draws nothing.
    private String mVideoPath;
    private boolean mDownloaded;
    private int mPlayState = STATE_NONE;
    private int mVideoLength, mPlayTime;
    /**
     * Fires once a second. For example, with a length of 15, three ticks give 3*100/15 = 20%, and
     * the fifteenth tick ends play without posting again; Math.max keeps a zero length from
     * dividing by zero.
     */
    private final Runnable mPlayTick = new Runnable() {
        @Override
        public void run() {
            mPlayTime++;
            mView.onPlayProgress(mPlayTime * 100 / Math.max(mVideoLength, 1), mPlayTime, mVideoLength);
            if (mPlayTime >= mVideoLength) {
                mPlayState = STATE_END;
                mView.onPlayState(STATE_END);
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public AlarmPicVideoShowPresenter(AlarmPicVideoShowContract.IAlarmPicVideoView view) {
        mView = view;
        // Registers this presenter as the receiver of SDK replies under the returned id.
        mUserId = FunSDK.GetId(mUserId, this);
    }

    public void setDevId(String devId) {
        mDevId = devId;
    }

    public String getDevId() {
        return mDevId;
    }

    public void setChannel(int chn) {
        mChannel = chn;
    }

    public void setPlayChannel(int chn) {
        mPlayChannel = chn;
    }

    /** The alarm messages are the cloud's, so only the device's place in the list is checked. */
    public void checkDevLogin() {
        // Always reports -2 as the error code.
        mView.onDevLoginResult(DataCenter.Instance().isDevExist(mDevId), -2);
    }

    public void initPicOrVideoByAlarmTime(String alarmTime) {
        Calendar cal = Calendar.getInstance();
        try {
            // If parsing fails, cal stays at now, so today is searched, but the focus time is
            // still kept.
            cal.setTime(mTimeFormat.parse(alarmTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mFocusAlarmTime = alarmTime;
        searchAlarmInfo(cal, 1);
    }

    public void searchAlarmInfo(Calendar day) {
        searchAlarmInfo(day, 1);
    }

    /** The dayCount days that end with day. */
    public void searchAlarmInfo(Calendar day, int dayCount) {
        // Copies are taken so that the caller's Calendar is never changed.
        mSearchCalendar = (Calendar) day.clone();
        // Counts below 1 are treated as 1.
        mDayCount = Math.max(dayCount, 1);
        Calendar start = (Calendar) day.clone();
        // For example, day 10 with a count of 3 searches from day 8 at 00:00:00 to day 10 at
        // 23:59:59.
        start.add(Calendar.DAY_OF_MONTH, 1 - mDayCount);
        mStartTime = mDayFormat.format(start.getTime()) + " 00:00:00";
        mAlarmInfos.clear();
        mShowFirstPos = 0;
        search(mDayFormat.format(day.getTime()) + " 23:59:59");
    }

    /** Asks the next page once the list is scrolled near its end. */
    public void continueToSearchAlarmInfo(int firstVisibleItem) {
        // The next page is requested once the first visible row is within 10 of the end. With 20
        // rows loaded, a first row of 9 returns (19 < 20) and 10 searches.
        if (mSearching || !mHasMore || mAlarmInfos.isEmpty() || firstVisibleItem + PAGE_COUNT / 2 < mAlarmInfos.size()) {
            return;
        }
        try {
            // One second before the oldest loaded alarm becomes the new end time, so that alarm is
            // not fetched again.
            Date last = mTimeFormat.parse(mAlarmInfos.get(mAlarmInfos.size() - 1).getStartTime());
            // -1 marks the reply as a continuation rather than a new list.
            mShowFirstPos = -1;
            search(mTimeFormat.format(new Date(last.getTime() - 1000)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void search(String endTime) {
        mSearching = true;
        // Stays false until the reply, so no second page is requested while one is pending.
        mHasMore = false;
        // The incremented seq makes this the only search reply that is accepted.
        MpsClient.SearchAlarmInfo(mUserId, mDevId, mChannel, mStartTime, endTime, PAGE_COUNT, ++mSearchSeq);
    }

    public boolean isSearching() {
        return mSearching;
    }

    public Calendar getSearchCalendar() {
        return mSearchCalendar;
    }

    public int getSelectedDayNum() {
        return mDayCount;
    }

    /** The first and last day of the search, as the calendar's range takes them. */
    public Collection<Date> getSelectedDates() {
        // One date for a single day; for a range, the first and last day.
        List<Date> dates = new ArrayList<>();
        if (mDayCount > 1) {
            Calendar first = (Calendar) mSearchCalendar.clone();
            first.add(Calendar.DAY_OF_MONTH, 1 - mDayCount);
            dates.add(first.getTime());
        }
        dates.add(mSearchCalendar.getTime());
        return dates;
    }

    public String getSelectedAlarmType() {
        return mSelectedAlarmType;
    }

    /** The rows of one alarm type ("" for all), with a date header on the first row of each day. */
    public List<AlarmPicVideoInfo> getAlarmInfos(String alarmType) {
        // The type is remembered so that getShowFirstPicOrVideoPos applies the same filter.
        mSelectedAlarmType = alarmType == null ? "" : alarmType;
        String today = mDayFormat.format(new Date());
        List<AlarmPicVideoInfo> list = new ArrayList<>();
        String lastDate = null;
        for (AlarmInfo info : mAlarmInfos) {
            if (!mSelectedAlarmType.isEmpty() && !mSelectedAlarmType.equals(info.getEvent())) {
                continue;
            }
            // The first ten characters, the yyyy-MM-dd part, are the day key.
            String date = info.getStartTime().length() >= 10 ? info.getStartTime().substring(0, 10) : info.getStartTime();
            AlarmPicVideoInfo item = new AlarmPicVideoInfo();
            item.setAlarmInfo(info);
            item.setAlarmTime(info.getStartTime());
            item.setAlarmEvent(info.getEvent());
            item.setAlarmDate(date.equals(today) ? FunSDK.TS("Today") : date);
            item.setHavePic(info.isHavePic());
            item.setHaveVideo(info.isVideoInfo());
            // For example, rows on days A, A, B get the top flag on rows 0 and 2 and the bottom
            // flag on rows 1 and 2.
            item.setShowTopFlag(!date.equals(lastDate));
            if (!list.isEmpty() && !date.equals(lastDate)) {
                list.get(list.size() - 1).setShowBottomFlag(true);
            }
            lastDate = date;
            list.add(item);
        }
        if (!list.isEmpty()) {
            list.get(list.size() - 1).setShowBottomFlag(true);
        }
        return list;
    }

    public int getShowFirstPicOrVideoPos() {
        // The focus time is searched in the filtered rows; if it is not found, the stored position
        // is used.
        if (mFocusAlarmTime != null) {
            List<AlarmPicVideoInfo> list = getAlarmInfos(mSelectedAlarmType);
            for (int i = 0; i < list.size(); i++) {
                if (mFocusAlarmTime.equals(list.get(i).getAlarmTime())) {
                    return i;
                }
            }
        }
        return mShowFirstPos;
    }

    public void deleteAlarmMsg(AlarmPicVideoInfo info) {
        List<AlarmPicVideoInfo> list = new ArrayList<>();
        list.add(info);
        delete(list, false);
    }

    /** Deletes the ticked rows of the edit list at once. */
    public void deleteAlarmMsgs(List<AlarmPicVideoInfo> infos) {
        delete(infos, true);
    }

    private void delete(List<AlarmPicVideoInfo> infos, boolean many) {
        mDeleteMany = many;
        // Kept until the reply, so that exactly these objects are removed on success.
        mDeleting = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        for (AlarmPicVideoInfo info : infos) {
            mDeleting.add(info.getAlarmInfo());
            // Ids are joined with ";", for example "a;b;c".
            ids.append(ids.length() > 0 ? ";" : "").append(info.getAlarmInfo().getId());
        }
        MpsClient.DeleteMediaFile(mUserId, mDevId, "MSG", ids.toString(), 0);
    }

    public boolean isDeleteMany() {
        return mDeleteMany;
    }

    public void initRecordPlayer(Context ctx, ViewGroup surface) {
        // Only a tap handler is set; tapping shows the play controls.
        surface.setOnClickListener(v -> mView.showPlayCtrlBar());
    }

    /** Downloads the video of the alarm that starts at startTime, then plays it. */
    public void searchAlarmVideo(String startTime) {
        // Any previous video is dropped first, and its pending download reply then carries a stale
        // seq.
        destroyPlay();
        AlarmInfo found = null;
        for (AlarmInfo info : mAlarmInfos) {
            // The first match is kept unless a later match is on mPlayChannel. With alarms on
            // channels 0 and 1 and a play channel of 1, the channel 1 alarm is chosen.
            if (info.getStartTime().equals(startTime) && (found == null || info.getChannel() == mPlayChannel)) {
                found = info;
            }
        }
        if (found == null) {
            mView.onPlayState(-1);
            return;
        }
        String dir = MyEyeApplication.PATH_VIDEO != null ? MyEyeApplication.PATH_VIDEO
                : MyEyeApplication.getInstance().getCacheDir() + File.separator + "video";
        new File(dir).mkdirs();
        // The name is built from the device and alarm id, so a repeated download writes to the
        // same file.
        String path = dir + File.separator + mDevId + "_alarm_" + found.getId() + ".mp4";
        MpsClient.DownloadAlarmVideo(mUserId, mDevId, found.getOriginJson(), path, ++mVideoSeq);
    }

    public boolean playAndPause() {
        // Playing goes to paused, paused goes to playing, and an ended video that is downloaded
        // restarts; in any other state nothing changes and false is returned.
        if (mPlayState == STATE_PLAYING) {
            mHandler.removeCallbacks(mPlayTick);
            mPlayState = STATE_PAUSE;
            mView.onPlayState(STATE_PAUSE);
        } else if (mPlayState == STATE_PAUSE) {
            mPlayState = STATE_PLAYING;
            mView.onPlayState(STATE_PLAYING);
            // Resuming waits a full second before the next tick.
            mHandler.postDelayed(mPlayTick, 1000);
        } else if (mPlayState == STATE_END && mDownloaded) {
            startPlay();
        } else {
            return false;
        }
        return true;
    }

    private void startPlay() {
        mPlayTime = 0;
        mPlayState = STATE_PLAYING;
        mView.onPlayState(STATE_PLAYING);
        mView.onPlayProgress(0, 0, mVideoLength);
        mHandler.postDelayed(mPlayTick, 1000);
    }

    public boolean setVoice(boolean open) {
        // Only reports whether a video is playing or paused.
        if (mPlayState != STATE_PLAYING && mPlayState != STATE_PAUSE) {
            return false;
        }
        return true;
    }

    public void stopPlay() {
        mHandler.removeCallbacks(mPlayTick);
        if (mPlayState == STATE_PLAYING || mPlayState == STATE_PAUSE) {
            // Ending rather than resetting keeps replay possible while the file is still marked as
            // downloaded.
            mPlayState = STATE_END;
        }
    }

    public void destroyPlay() {
        stopPlay();
        // Makes any pending download reply stale.
        mVideoSeq++;
        mPlayState = STATE_NONE;
        mDownloaded = false;
        mVideoPath = null;
    }

    public boolean isRecordFileDownload() {
        return mDownloaded;
    }

    public String getVideoDownloadPath() {
        return mVideoPath;
    }

    /** The played video is a file already; it is handed over as downloaded. */
    public boolean downloadRecord(int chn) {
        if (!mDownloaded) {
            return false;
        }
        // Posted, so the view is told after this call returns.
        mHandler.post(() -> mView.onUpdateDownloadResult(3, mVideoPath));
        return true;
    }

    public void release() {
        destroyPlay();
        // Also drops posts that have not run yet, such as the one from downloadRecord.
        mHandler.removeCallbacksAndMessages(null);
        // After this, no SDK replies reach the presenter.
        FunSDK.UnRegUser(mUserId);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        switch (msg.what) {
            case 6003:
                // Pages from an older search are dropped.
                if (ex.seq != mSearchSeq) {
                    break;
                }
                // An arg1 of zero or less is taken as an empty page.
                List<AlarmInfo> page = msg.arg1 > 0 ? AlarmPushInfoPresenter.parseAlarmInfos(ex.str) : new ArrayList<>();
                mAlarmInfos.addAll(page);
                // A full page means more alarms may remain.
                mHasMore = page.size() >= PAGE_COUNT;
                mSearching = false;
                mView.showWaiting(false);
                mView.onUpdateSearchResult(!mAlarmInfos.isEmpty());
                mFocusAlarmTime = null;
                break;
            case 6012:
                if (msg.arg1 >= 0) {
                    // On success, exactly the requested objects are removed from the loaded list.
                    mAlarmInfos.removeAll(mDeleting);
                }
                mView.onUpdateDeleteResult(msg.arg1 >= 0);
                break;
            case 6005:
                if (ex.seq != mVideoSeq) {
                    break;
                }
                // A negative arg1 means the download failed; the view gets play state -1.
                if (msg.arg1 < 0) {
                    mView.onPlayState(-1);
                    break;
                }
                mVideoPath = ex.str;
                // arg1 becomes the length that playback counts down in one-second ticks.
                mVideoLength = msg.arg1;
                mDownloaded = true;
                mView.onUpdateDownloadResult(2, mVideoPath);
                mView.onShareSearchResult();
                // Playback starts as soon as the file is ready.
                startPlay();
                break;
            default:
                break;
        }
        return 0;
    }
}
