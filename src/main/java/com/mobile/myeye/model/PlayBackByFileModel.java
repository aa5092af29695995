/*
 * Searches each playback window's device for one day's record files and keeps the replies per
 * window, so that switching windows only copies a cached list. refreshData or searchFile sends a
 * DevFindFile request whose seq is the window index. OnFunSDKResult stores the reply in mFiles
 * under that seq and passes it to the listener. changeData then copies the chosen window's files
 * into mList and sets mDevId, and isEffectiveTimes, seekFilePosition and popDownloadData all work
 * on that current window.
 */
package com.mobile.myeye.model;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.mobile.myeye.entity.DownloadInfo;
import com.mobile.myeye.entity.PlayInfo;
import com.mobile.myeye.media.playback.SearchFile;
import com.mobile.myeye.service.DownLoadService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Record files of the played day, per window. Each window's device is searched (5101) with the
 * window index as seq; mList holds the files of the window chosen by changeData.
 */
public class PlayBackByFileModel implements IFunSDKResult {
    public static int RECORD_ALL_FILE = 0;
    public static int RECORD_FACE_FILE = 1;
    public List<H264_DVR_FILE_DATA> mList = new ArrayList<>();
    public String mDevId;
    public boolean mIsSupportLive;
    public H264_DVR_FILE_DATA mCurData;
    private final Context mContext;
    private final List<PlayInfo> mPlayInfos;
    private final SearchFile.OnExSearchResultListener mListener;
    /**
     * Keyed by window index, which is the search seq. A failed search stores an empty list, so
     * changeData still empties mList for that window.
     */
    private final Map<Integer, List<H264_DVR_FILE_DATA>> mFiles = new HashMap<>();
    private final int mUserId;
    private int mStreamType;

    public PlayBackByFileModel(Context ctx, List<PlayInfo> playInfos, SearchFile.OnExSearchResultListener l) {
        mContext = ctx;
        mPlayInfos = playInfos;
        mListener = l;
        // Registers this object with the SDK, so DevFindFile replies sent under this id arrive in
        // OnFunSDKResult.
        mUserId = FunSDK.GetId(0, this);
    }

    public void changeData(int wnd) {
        // Without a search of the window's own (the cloud's files are set directly) mList stays.
        List<H264_DVR_FILE_DATA> files = mFiles.get(wnd);
        if (files != null) {
            // The clear and the refill both happen under the lock on mList, so code that also
            // synchronizes on mList never sees the list between the two steps.
            synchronized (mList) {
                mList.clear();
                mList.addAll(files);
            }
        }
        // A window index beyond the play list leaves mDevId as it was.
        if (wnd < mPlayInfos.size()) {
            mDevId = mPlayInfos.get(wnd).getDevId();
        }
    }

    public boolean isEffectiveTimes(long secOfDay) {
        for (H264_DVR_FILE_DATA f : mList) {
            // Both ends count. For example, a file whose start is 3600 and whose
            // SearchFile.endSecOfDay is 4199 accepts 3600 and 4199, but not 4200.
            if (f != null && secOfDay >= f.getLongStartTime() && secOfDay <= SearchFile.endSecOfDay(f)) {
                return true;
            }
        }
        return false;
    }

    public void popDownloadData(int index, H264_DVR_FILE_DATA data) {
        Intent service = new Intent(mContext, DownLoadService.class);
        // The download carries the current mDevId, so changeData must already have selected the
        // window the file belongs to.
        service.putExtra("download_info", new DownloadInfo<H264_DVR_FILE_DATA>(index, mDevId, data));
        mContext.startService(service);
    }

    public void refreshData(int[] date, List<PlayInfo> list, int fileType) {
        // Every window's old list is dropped first; until its reply arrives, changeData leaves
        // mList as it is for that window.
        mFiles.clear();
        for (int i = 0; i < list.size(); i++) {
            // The window index i becomes the seq, which OnFunSDKResult uses as the mFiles key.
            search(list.get(i).getDevId(), list.get(i).getChannel(), date, i);
        }
    }

    public void searchFile(String devId, Date date, int p3, int seq, int... recordType) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The channel comes from the last play entry with this device, or is 0 when none matches.
        int chn = 0;
        for (PlayInfo info : mPlayInfos) {
            if (info.getDevId().equals(devId)) chn = info.getChannel();
        }
        // Calendar months start at 0, hence the +1. For example, a date in March gives {year, 3,
        // day}.
        search(devId, chn, new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)}, seq);
    }

    private void search(String devId, int chn, int[] date, int seq) {
        H264_DVR_FINDINFO info = new H264_DVR_FINDINFO();
        info.st_0_nChannelN0 = chn;
        info.st_2_startTime.st_0_dwYear = date[0];
        info.st_2_startTime.st_1_dwMonth = date[1];
        info.st_2_startTime.st_2_dwDay = date[2];
        // Only the day, the channel and the stream type set through setStreamType go into the
        // query; the time of day is left unset.
        info.st_6_StreamType = mStreamType;
        // The reply comes back as message 5101 carrying this seq.
        FunSDK.DevFindFile(mUserId, devId, G.ObjToBytes(info), 999, 5000, seq);
    }

    /**
     * Index of the file playing at secOfDay: the file covering it, else the last one started
     * before it, else 0.
     */
    public int seekFilePosition(int secOfDay) {
        int pos = 0;
        // pos keeps the last index whose start is at or before secOfDay, so the result depends on
        // list order. For example, starts 0, 3600 and 7200 with secOfDay 5000 give 1, and a
        // secOfDay before every start gives 0.
        for (int i = 0; i < mList.size(); i++) {
            H264_DVR_FILE_DATA f = mList.get(i);
            if (f != null && f.getLongStartTime() <= secOfDay) {
                pos = i;
            }
        }
        // This covers an empty list, where index 0 has no file; mCurData then keeps its old value.
        if (pos < mList.size()) {
            mCurData = mList.get(pos);
        }
        return pos;
    }

    public int seekFilePosition(String[] hms) {
        // Only the first two characters of the seconds text are used. For example,
        // {"01","02","03.5"} gives 3600 + 120 + 3 = 3723.
        return seekFilePosition(Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60
                + Integer.parseInt(hms[2].substring(0, 2)));
    }

    public void setStreamType(int t) {
        mStreamType = t;
    }

    public void setSupportThumb(boolean b) {
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (msg.what == 5101) {
            // A negative arg1 means the search failed: the window gets an empty list and the
            // listener gets the error. Otherwise the parsed files are cached under seq and
            // reported with it.
            if (msg.arg1 < 0) {
                mFiles.put(ex.seq, new ArrayList<H264_DVR_FILE_DATA>());
                mListener.searchError(msg, ex);
            } else {
                List<H264_DVR_FILE_DATA> files = SearchFile.parseFiles(msg, ex);
                mFiles.put(ex.seq, files);
                mListener.searchResult(files, ex.seq);
            }
        }
        return 0;
    }
}
