/*
 * Declares the two halves of the remote playback screen: a view that renders and acts, and a
 * presenter that receives timeline, gesture, search, playback and file callbacks through the
 * listener interfaces it extends. The presenter forwards most of those callbacks to the matching
 * view methods, usually named with a Play suffix. It also holds the shared playback state the view
 * reads back: the model, the calendar, the play list, window counts and per-entry record data.
 * Searches are identified by sequence numbers, so the view must start searches with the sequences
 * the presenter later maps back to play entries.
 */
package com.mobile.myeye.device.devremoteplay.contract;

import android.content.Context;
import android.widget.RadioGroup;

import com.lib.MsgContent;
import com.lib.bean.PlayInformation;
import com.mobile.myeye.dialog.DeviceListDialog;
import com.mobile.myeye.entity.PlayInfo;
import com.mobile.myeye.fragment.PlayBackByFileFragment;
import com.mobile.myeye.media.XMMediaPlayer;
import com.mobile.myeye.media.playback.RecordPlayer;
import com.mobile.myeye.media.playback.SearchFile;
import com.mobile.myeye.model.PlayBackByTimeModel;
import com.mobile.myeye.widget.HorizontalListView;
import com.mobile.myeye.widget.NewMultiWinLayout;
import com.mobile.myeye.xinterface.MultiWinClickListener;
import com.mobile.myeye.xinterface.OnMediaFileOperationListener;
import com.mobile.myeye.xinterface.OnNetPlayBackListener;
import com.mobile.myeye.xinterface.OnPageChangeListener;
import com.mobile.myeye.xinterface.OnPlayStateListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface DevRemotePlayContract {

    /**
     * Implemented by the screen; the presenter calls these from its callbacks and reads screen
     * width and context from them.
     */
    interface IDevRemotePlayView {
        /**
         * 查询录像回调
         *
         * @param date
         * @param seq
         */
        void recordSearchFilePlay(int[] date, int seq);

        /**
         * 计时器设置
         */
        void recordTimer();

        /**
         * 录像数据更新后通知界面刷新
         */
        void notifyDataPlay();

        /**
         * 拖动进度条，实现快进快退的效果
         *
         * @param sec
         * @param Times
         */
        void onSeekToTimePlay(int sec, int Times);

        /**
         * 退出
         */
        void onBackPlay();

        /**
         * 设置屏幕全屏或者半屏
         *
         * @param Vertical
         * @param Orientation
         */
        void setRemoteScreen(boolean Vertical, int Orientation);

        void OnFingerMovePlay();

        void OnFingerGoScreenPlay();

        void onScrollPlay();

        HashMap<String, PlayInformation> getPlayInformation();

        void stateChangedPlay();

        void SingleTapConfirmedPlay();

        void recordPlayerRestart(String Value);

        void OnClickEventsPlay();

        void setTextTimer();

        void onSelectedWndPlay(int position, boolean selected);


        void changeIntervalPlay(int mTimeUnit);

        void updateTimeLong(long Times);

        int getScreenWidth();

        void savePlayInformation(HashMap<String, PlayInformation> mPlayInformation);

        void seekToTime();

        void searchByFileResultPlay(int result);

        void onMediaSave(int channel, String filename, int result);

        void onDeleteFile(boolean result);

        /**
         * Asked only when a search returned no data; returning true makes the presenter call
         * searchMainRecord with the same sequence instead of resetting the timeline.
         */
        boolean isRequestExRecordResult(int requestCode);

        void onPlayInfoRecord(String[] key, String[] value, MsgContent msgContent);

        void onStatePlay(int playerIdx, int chn, int state);

        void setCancel();

        void onDoubleTapPlay();

        void setProgressNet(boolean mRecordSet, String SetTips);

        Context getContext();

        /**
         * Receives the search sequence number as it arrived, with the SEQ_VALUE offset still
         * included.
         */
        void seekToTimePlay(int nRequestType);

        void searchMainRecord(int requestCode);
    }


    /**
     * Besides the listener callbacks it extends, exposes the shared playback state and the handler
     * plumbing the view needs.
     */
    interface IDevRemotePlayPresenter extends RadioGroup.OnCheckedChangeListener, SearchFile.OnSearchResultListener,
            HorizontalListView.OnScrollListener, DeviceListDialog.OnBackClickListener, MultiWinClickListener,
            OnPageChangeListener, RecordPlayer.OnPlayInfoListener, OnPlayStateListener, XMMediaPlayer.OnShowErrorPwdListener,
            NewMultiWinLayout.OnMultiWndListener, OnNetPlayBackListener, PlayBackByFileFragment.SearchByFileResultListener,
            OnMediaFileOperationListener {

        String getStartTime();

        Calendar getCalendar();

        PlayBackByTimeModel getModel();

        float getScrollParameter();

        void setScrollPlay(boolean isScroll);

        boolean getScrollPlay();

        List<PlayInfo> getPlayInfo();

        void setPlayInfo(List<PlayInfo> PlayInfo);

        int getCurrentWindowsCount();

        void setCurrentWindowsCount(int CurrentWindowsCount);

        int getCount();

        void newTimeCount(int mCount);

        int[] getTimeCount();

        void stopRecordingPlay(int windowCount, int rectPos, boolean mRecordStart);

        void sendHandlerDelayed(int what, long delayMillis);

        void initHandler();

        void countServiceRun(int CurrentWindowsCount);

        void newCountService(int mCount);

        /**
         * Record data from each successful search, keyed by the search sequence minus SEQ_VALUE.
         */
        Map<Integer, char[][]> getRecordInfo();
    }
}
