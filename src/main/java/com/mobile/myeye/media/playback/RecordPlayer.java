/*
 * Plays a day's recordings in one window. searchFileByTime must succeed before seekToTime can
 * play, because playing needs a non-empty mFiles. The play handle from startPlay is the key for
 * every later media call, and replies for other handles are ignored. The open reply (5501) sets
 * the state and reapplies sound and speed. The progress reply (5504) keeps mLastAbsTime current
 * for restart. Local recording is tracked by mRecordFile and mIsRecording, and stop ends it before
 * closing the play.
 */
package com.mobile.myeye.media.playback;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.mobile.myeye.media.XMMediaPlayer;
import com.mobile.myeye.xinterface.OnMediaFileOperationListener;
import com.mobile.myeye.xinterface.OnPlayStateListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Plays one window's recordings of a day. The day is searched (5101) with the caller's seq and
 * handed on as the timeline's char[24][60]; playing, pausing, seeking, sound, speed, snapshot and
 * local recording go through the SDK, whose replies drive the play state and progress.
 * Play states: 0 playing, 1 paused, 2 opening, 3 stopped.
 */
public class RecordPlayer extends XMMediaPlayer implements IFunSDKResult {
    /**
     * Obtained in the constructor by giving this object to FunSDK.GetId, and sent with every
     * search and play call.
     */
    protected final int mUserId;
    /**
     * Reused by every search and device playback; the channel and stream type are written into it
     * before each search.
     */
    protected H264_DVR_FINDINFO mFindInfo;
    protected int mStreamType;
    /**
     * The last search's files; seekToTime plays nothing while it is empty.
     */
    protected List<H264_DVR_FILE_DATA> mFiles = new ArrayList<>();
    /**
     * The last requested or reported play position, used by restart.
     */
    protected int mLastAbsTime;
    /**
     * Only stored and returned here.
     */
    private boolean mNeedSearchMain = true;
    private boolean mSupportExRecord;
    private boolean mVoice;
    /**
     * 0 is normal speed and is not sent again when a play opens.
     */
    private int mSpeed;
    private long mRecordStart;
    /**
     * Non-null exactly while a local recording is open; it guards stopRecord and getRecordTime.
     */
    private String mRecordFile;
    private SearchFile.OnSearchResultListener mSearchListener;
    private OnPlayInfoListener mPlayInfoListener;
    private OnPlayStateListener mStateListener;
    private XMMediaPlayer.OnShowErrorPwdListener mErrorPwdListener;
    private OnMediaFileOperationListener mMediaSaveListener;

    protected RecordPlayer(Context ctx, String devId, int chn, H264_DVR_FINDINFO findInfo) {
        super(ctx, devId, chn);
        mFindInfo = findInfo != null ? findInfo : new H264_DVR_FINDINFO();
        // The channel argument always overrides the one in a passed find info.
        mFindInfo.st_0_nChannelN0 = chn;
        mStreamType = mFindInfo.st_6_StreamType;
        // The id starts from 0 for each player, so each player gets its own.
        mUserId = FunSDK.GetId(0, this);
    }

    public String GetOptDevSN() {
        return mDevId;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public void setStreamType(int t) {
        mStreamType = t;
    }

    public boolean isNeedSearchMain() {
        return mNeedSearchMain;
    }

    public void setNeedSearchMain(boolean b) {
        mNeedSearchMain = b;
    }

    public boolean isSupportExRecord() {
        return mSupportExRecord;
    }

    public void setSupportExRecord(boolean b) {
        mSupportExRecord = b;
    }

    public boolean isFishSW180(int chn) {
        return false;
    }

    public boolean isFishSW360(int chn) {
        return false;
    }

    public void setOnPlayInfoListener(RecordPlayer.OnPlayInfoListener l) {
        mPlayInfoListener = l;
    }

    public void setOnPlayStateListener(OnPlayStateListener l) {
        mStateListener = l;
    }

    public void setOnSearchResultListener(SearchFile.OnSearchResultListener l) {
        mSearchListener = l;
    }

    public void setShowErrorPwdListener(XMMediaPlayer.OnShowErrorPwdListener l) {
        mErrorPwdListener = l;
    }

    public void setMediaSaveListener(OnMediaFileOperationListener l) {
        mMediaSaveListener = l;
    }

    /**
     * Searches the day {year, month (1-12), day} on this player's channel and stream; the result
     * comes back to the search listener with seq.
     */
    public void searchFileByTime(int[] ymd, int seq) {
        mFindInfo.st_2_startTime.st_0_dwYear = ymd[0];
        mFindInfo.st_2_startTime.st_1_dwMonth = ymd[1];
        mFindInfo.st_2_startTime.st_2_dwDay = ymd[2];
        mFindInfo.st_0_nChannelN0 = mChn;
        mFindInfo.st_6_StreamType = mStreamType;
        // The 999 and 5000 arguments are passed unchanged; the reply comes back to OnFunSDKResult
        // as 5101 with this seq.
        FunSDK.DevFindFile(mUserId, mDevId, G.ObjToBytes(mFindInfo), 999, 5000, seq);
    }

    /**
     * Plays from absTime (the SDK's time of secOfDay on the played day), opening the play first
     * if none is open.
     */
    public void seekToTime(int secOfDay, int absTime) {
        // Kept even when nothing can play yet, so restart can later use it.
        mLastAbsTime = absTime;
        if (mFiles.isEmpty()) return;
        // With no open handle or a stopped play, a new play opens (state 2 until the open reply);
        // otherwise the open play only seeks.
        if (mPlayHandle == 0 || mPlayState == STATE_STOP) {
            mPlayState = STATE_BUFFER;
            mPlayHandle = startPlay(absTime);
        } else {
            seekPlay(absTime);
        }
    }

    /**
     * Toggles pause and play. Returns false when nothing is open to pause or resume.
     */
    public boolean pause(int p) {
        // Only a playing or paused play can toggle; while opening (2) or stopped (3) nothing is
        // sent.
        if (mPlayHandle == 0 || (mPlayState != STATE_PLAY && mPlayState != STATE_PAUSE)) {
            return false;
        }
        // Example: state 0 sends pause and becomes 1; state 1 resumes and becomes 0, and the
        // listener is told either way.
        boolean toPause = mPlayState == STATE_PLAY;
        pausePlay(toPause);
        mPlayState = toPause ? STATE_PAUSE : STATE_PLAY;
        notifyState(mPlayState);
        return true;
    }

    public void stop(int p) {
        if (mIsRecording) {
            // A recording shorter than 4000 ms is deleted: 3500 ms is dropped, 4200 ms is kept.
            stopRecord(getRecordTime() >= 4000);
        }
        if (mPlayHandle != 0) {
            stopPlay();
            mPlayHandle = 0;
        }
        // The listener is told only when the state actually changes to stopped.
        if (mPlayState != STATE_STOP) {
            mPlayState = STATE_STOP;
            notifyState(STATE_STOP);
        }
    }

    public void restart(int p) {
        // Reopens or seeks to the last known position; 0 is passed as the second of day and is not
        // read.
        seekToTime(0, mLastAbsTime);
    }

    public void destroy() {
        stop(0);
    }

    public void destroy(int p) {
        stop(0);
    }

    public void onDestroy() {
        // Stop does not unregister, so the player can replay until this is called.
        FunSDK.UnRegUser(mUserId);
    }

    /** The window's picture is drawn by the SDK's renderer; this one draws none. */
    public void showWnd() {
    }

    public void hideWnd() {
    }

    public boolean isVoice(int p) {
        return mVoice;
    }

    public void openVoice(int p) {
        // The flag is kept so the open reply can reapply sound to a play opened later.
        mVoice = true;
        setSound(true);
    }

    public void closeVoice(int p) {
        mVoice = false;
        setSound(false);
    }

    /**
     * speed -3..3: -8x, -4x, -2x, 1x, 2x, 4x, 8x.
     */
    public void setPlaySpeed(int speed) {
        // Kept so the open reply can reapply a non-zero speed; it is sent now only if a play is
        // open.
        mSpeed = speed;
        setSpeed(speed);
    }

    /**
     * Takes a snapshot into dir; returns the picture's path, which the media-save listener gets
     * again once it is written.
     */
    public String capture(int p, String dir) {
        if (mPlayHandle == 0) return null;
        // The name is the current time to the millisecond, for example yyyyMMddHHmmssSSS.jpg, and
        // the path is returned before the file is written.
        String path = dir + File.separator + fileTime() + ".jpg";
        snapImage(path);
        return path;
    }

    public boolean startRecord(int p, String dir) {
        // Fails without an open play or while a recording already runs.
        if (mPlayHandle == 0 || mIsRecording) return false;
        mRecordFile = dir + File.separator + fileTime() + ".mp4";
        // An SDK result below 0 leaves nothing recording, though mRecordFile keeps the chosen
        // path.
        if (!recordStart(mRecordFile)) return false;
        mIsRecording = true;
        mRecordStart = SystemClock.uptimeMillis();
        return true;
    }

    public long getRecordTime() {
        // Milliseconds since startRecord; 0 when no recording file is set.
        return mRecordFile != null ? SystemClock.uptimeMillis() - mRecordStart : 0;
    }

    public void setRecording(boolean b) {
        // The flag can be set true only while a recording file exists.
        mIsRecording = b && mRecordFile != null;
    }

    /**
     * The recorded time shown on the window; the plain window shows no overlay for it.
     */
    public void setRecordingTime(int t) {
    }

    /**
     * Ends the local recording; the file is kept only when save is true.
     */
    public void stopRecord(boolean save) {
        if (mRecordFile == null) return;
        recordStop();
        if (!save) {
            // Called after recordStop so the file is deleted once the SDK has stopped writing it.
            new File(mRecordFile).delete();
        }
        mRecordFile = null;
        mIsRecording = false;
    }

    public String stopRecord(int p) {
        // The path is read before stopRecord clears it; the file is kept, and the result is null
        // when nothing was recording.
        String path = mRecordFile;
        stopRecord(true);
        return path;
    }

    protected void notifyState(int state) {
        if (mStateListener != null) {
            // The tag tells the listener which window of its list changed.
            mStateListener.onState(mTag, mChn, state);
        }
    }

    private static String fileTime() {
        // Locale.ENGLISH keeps ASCII digits in the file name whatever the device language.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(new Date());
    }

    protected int startPlay(int absTime) {
        // Opens device playback from absTime using the find info's channel and stream;
        // CloudRecordPlayer replaces this call.
        return FunSDK.MediaNetRecordPlayByTime(mUserId, mDevId, G.ObjToBytes(mFindInfo), absTime, 0);
    }

    private void seekPlay(int absTime) {
        FunSDK.MediaSeekToTime(mPlayHandle, absTime, 0);
    }

    private void pausePlay(boolean pause) {
        FunSDK.MediaPause(mPlayHandle, pause ? 1 : 0, 0);
    }

    private void stopPlay() {
        FunSDK.MediaStop(mPlayHandle);
    }

    private void setSound(boolean on) {
        // 100 turns sound fully on and 0 mutes; nothing is sent without an open play.
        if (mPlayHandle != 0) FunSDK.MediaSetSound(mPlayHandle, on ? 100 : 0, 0);
    }

    private void setSpeed(int speed) {
        if (mPlayHandle != 0) FunSDK.MediaSetPlaySpeed(mPlayHandle, speed, 0);
    }

    private void snapImage(String path) {
        FunSDK.MediaSnapImage(mPlayHandle, path, 0);
    }

    private boolean recordStart(String path) {
        return FunSDK.MediaStartRecord(mPlayHandle, path, 0) >= 0;
    }

    private void recordStop() {
        FunSDK.MediaStopRecord(mPlayHandle, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        switch (msg.what) {
            case 5101:
                onSearchResult(msg, ex);
                break;
            case 5501:
                // Replies for an older or other handle are ignored.
                if (ex.sender != mPlayHandle) break;
                if (msg.arg1 < 0) {
                    // A failed open clears the handle, so the next seekToTime opens a new play.
                    mPlayHandle = 0;
                    mPlayState = STATE_STOP;
                    notifyState(STATE_STOP);
                } else {
                    mPlayState = STATE_PLAY;
                    // Applies sound and speed chosen before the play opened.
                    setSound(mVoice);
                    if (mSpeed != 0) setSpeed(mSpeed);
                    notifyState(STATE_PLAY);
                }
                break;
            case 5504:
                // The string must be at least "year-month-day hour:minute:second" long (19
                // characters), so both split parts exist.
                if (ex.sender != mPlayHandle || ex.str == null || ex.str.length() < 19) break;
                String[] dateTime = ex.str.split(" ");
                String[] ymd = dateTime[0].split("-");
                String[] hms = dateTime[1].split(":");
                // Converting the reported time keeps restart at the current position, not the last
                // seek.
                mLastAbsTime = FunSDK.ToTimeType(new int[]{Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]),
                        Integer.parseInt(ymd[2]), Integer.parseInt(hms[0]), Integer.parseInt(hms[1]), Integer.parseInt(hms[2])});
                if (mPlayInfoListener != null) {
                    mPlayInfoListener.onPlayInfo(dateTime, hms, ex);
                }
                break;
            case 5503:
                // A snapshot or a local recording was written (a dropped recording is gone).
                if (mMediaSaveListener != null && (msg.arg1 < 0 || new File(ex.str).exists())) {
                    // Type 0 is a snapshot (.jpg) and 1 anything else; the path is null on failure
                    // and arg1 is passed as the result.
                    mMediaSaveListener.onMediaSave(ex.str.endsWith(".jpg") ? 0 : 1, msg.arg1 >= 0 ? ex.str : null, msg.arg1);
                }
                break;
            default:
                break;
        }
        return 0;
    }

    protected void onSearchResult(Message msg, MsgContent ex) {
        // Without a search listener the reply is dropped and mFiles keeps the earlier list.
        if (mSearchListener == null) return;
        // -400010 is not reported as an error: arg1 is negative, so parseFiles returns an empty
        // list and searchResult gets null.
        if (msg.arg1 < 0 && msg.arg1 != -400010) {
            mSearchListener.searchError(msg, ex);
            return;
        }
        mFiles = SearchFile.parseFiles(msg, ex);
        // An empty day gives null instead of an empty timeline.
        mSearchListener.searchResult(mFiles.isEmpty() ? null : SearchFile.toDayData(mFiles), ex.seq);
    }

    public interface OnPlayInfoListener {
        void onPlayInfo(String[] info, String[] times, MsgContent msgContent);
    }
}
