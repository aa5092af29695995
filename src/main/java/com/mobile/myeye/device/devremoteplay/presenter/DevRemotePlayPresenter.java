/*
 * Drives the remote playback screen: timeline, gesture, search and playback callbacks arrive here,
 * update the shared PlayBackByTimeModel and the scroll flag, and are passed on to the view.
 * Searches carry SEQ_VALUE plus a play-entry index; searchResult and searchError subtract the
 * offset to find the entry or its stored record data. Gestures that move the timeline set the
 * model's minutes and seconds and post message 0, which the handler turns into a view seek;
 * message 1 later clears the scroll flag. initHandler must run before any finger-up, fling or
 * sendHandlerDelayed call, since those use the handler directly.
 */
package com.mobile.myeye.device.devremoteplay.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.device.devremoteplay.contract.DevRemotePlayContract;
import com.mobile.myeye.entity.PlayInfo;
import com.mobile.myeye.model.PlayBackByTimeModel;
import com.mobile.utils.XUtils;
import com.ui.base.ErrorManager;
import com.ui.controls.dialog.PasswordErrorDlg;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevRemotePlayPresenter implements DevRemotePlayContract.IDevRemotePlayPresenter {
    private DevRemotePlayContract.IDevRemotePlayView mDevRemotePlayView;
    /**
     * Number of playback windows shown; starts at one and changes only through
     * setCurrentWindowsCount.
     */
    private int CurrentWindowsCount = 1;
    /**
     * View id of the last window tapped or double-tapped; -1 means none yet, so the first single
     * tap is never treated as a repeat.
     */
    private int mLastSelected = -1;
    /**
     * True while the user drags the timeline; finger-up and fling only seek while it is set, and
     * message 1 or onCancel clears it.
     */
    private boolean isScroll = false;
    /**
     * One int per play entry, sized from the list at construction; newTimeCount swaps in a fresh
     * zeroed array.
     */
    private int[] mTimeCount;
    private int mCount;
    private Handler mHandler;
    private PlayBackByTimeModel mModel;
    private Calendar calendar;
    private String mStartTime;
    private List<PlayInfo> mPlayInfos;
    /**
     * Offset added to a play-entry index to form a search sequence; for example, an error with
     * sequence 10002 is matched to entry 2.
     */
    public static final int SEQ_VALUE = 10000;
    private Map<Integer, char[][]> mRecordInfo;


    /**
     * PlayInfos must not be null, since its size fixes mCount and mTimeCount. A non-null StartTime
     * must match yyyy-MM-dd HH:mm:ss, and it moves the passed calendar itself, so the caller sees
     * the change. With null, the calendar is left as given.
     */
    public DevRemotePlayPresenter(String StartTime, DevRemotePlayContract.IDevRemotePlayView mDevRemotePlayView,
                                  Calendar calendar, List<PlayInfo> PlayInfos) {
        this.mDevRemotePlayView = mDevRemotePlayView;
        this.mPlayInfos = PlayInfos;
        this.mCount = this.mPlayInfos.size();
        this.mTimeCount = new int[mCount];
        this.calendar = calendar;
        if (StartTime != null) {
            this.mStartTime = StartTime;
            this.calendar.setTime(XUtils.str2Date(StartTime, "yyyy-MM-dd HH:mm:ss"));
        }
        mRecordInfo = new HashMap<>(4);
        this.mModel = new PlayBackByTimeModel();
    }

    /**
     * 接口方法，更新当前播放时间，展示给用户
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hours selects a time unit of 60 and minutes a unit of 10; both do nothing while the
        // model has no entries, and both then hand the model's current time to the view.
        switch (checkedId) {
            case R.id.hours:
                if (mModel.mList.size() == 0) {
                    return;
                }
                mDevRemotePlayView.changeIntervalPlay(60);
                mDevRemotePlayView.updateTimeLong(mModel.getTimes());
                break;
            case R.id.minutes:
                if (mModel.mList.size() == 0) {
                    return;
                }
                mDevRemotePlayView.changeIntervalPlay(10);
                mDevRemotePlayView.updateTimeLong(mModel.getTimes());
                break;
            default:
                break;
        }
    }

    /**
     * 接口方法，时间跳转回调
     */
    @Override
    public void onScrolled() {
        mDevRemotePlayView.onScrollPlay();
    }



    /**
     * 手指离开屏幕后，跳转到滑动到的时间播放
     */
    @Override
    public void OnFingerGoScreen() {
        // A seek happens only for a real drag over loaded record data. A drag past the last file's
        // time is pulled back to it; for example, a last file time of 3725 gives minutes 62 and
        // seconds 5.
        if (mModel.mList != null
                && mModel.mList.size() > 0
                && mModel.hasRecordData
                && isScroll) {
            if (mModel.getTimes() > mModel.getLastFileTime()) {
                int lastTime = mModel.getLastFileTime();
                mModel.mMinutes = lastTime / 60;
                mModel.mSecond = lastTime % 60;
            }
            // Message 0 seeks at once, while message 1 clears the scroll flag 500 ms later, so the
            // flag stays set for that half second.
            mHandler.sendEmptyMessage(0);
            mHandler.sendEmptyMessageDelayed(1, 500);
        } else {
            // Without data or a drag, the flag is reset so that a later fling does not seek.
            isScroll = false;
        }
        mDevRemotePlayView.OnFingerGoScreenPlay();
    }

    @Override
    public void OnFingerMove() {
        mDevRemotePlayView.OnFingerMovePlay();
    }

    @Override
    public void OnDown() {
    }

    @Override
    public void OnFling(boolean isFirst) {
        if (mModel.mList != null
                && mModel.mList.size() > 0
                && mModel.hasRecordData
                && isScroll) {
            // Starts from the total time but falls back to the current time when the two differ by
            // more than 1/(getScrollParameter()/15), which is the seconds covered by one pixel.
            long times = mModel.getTotalTime();
            if ((times - mModel.getTimes()) > (1 / (getScrollParameter() / 15))) {
                times = mModel.getTimes();
            }
            // A first fling steps 15 forward and any other fling steps 15 back; for example, from
            // 600 a forward fling gives 615, which is minutes 10 and seconds 15.
            if (isFirst) {
                int time = (int) (times + 15);
                mModel.mMinutes = time / 60;
                mModel.mSecond = time % 60;
            } else {
                int time = (int) (times - 15);
                mModel.mMinutes = time / 60;
                mModel.mSecond = time % 60;
            }
            // As on finger-up, the result is capped at the last file's time.
            if (mModel.getTimes() > mModel.getLastFileTime()) {
                long lastTime = mModel.getLastFileTime();
                mModel.mMinutes = (int) (lastTime / 60);
                mModel.mSecond = (int) (lastTime % 60);
            }
            // Any seek still queued is dropped, so rapid flings end in a single seek to the latest
            // position.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onCancel() {
        // Clearing the flag keeps a following finger-up or fling from seeking.
        isScroll = false;
        mDevRemotePlayView.setCancel();
    }

    /**
     * 设备列表所在侧拉菜单返回点击回调
     */
    @Override
    public void onBackClickListener() {
        mDevRemotePlayView.onBackPlay();
    }

    /**
     * 初始化消息处理器
     */
    @Override
    @SuppressLint("HandlerLeak")
    public void initHandler() {
        // Message 0 asks the view to seek to the model's time, 1 ends the drag, and 2 hands
        // rotation back to the sensor. Messages 0 and 1 first drop any duplicates still queued.
        mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        mHandler.removeMessages(0);
                        mDevRemotePlayView.seekToTime();
                        break;
                    case 1:
                        mHandler.removeMessages(1);
                        isScroll = false;
                        break;
                    case 2:
                        ((Activity)mDevRemotePlayView.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void countServiceRun(int CurrentWindowsCount) {

    }

    @Override
    public String getStartTime() {
        return mStartTime;
    }

    @Override
    public Calendar getCalendar() {
        return calendar;
    }

    @Override
    public PlayBackByTimeModel getModel() {
        return mModel;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public List<PlayInfo> getPlayInfo() {
        return mPlayInfos;
    }

    @Override
    public void setPlayInfo(List<PlayInfo> PlayInfos) {
        this.mPlayInfos = PlayInfos;
    }

    @Override
    public Map<Integer, char[][]> getRecordInfo() {
        return mRecordInfo;
    }

    /**
     * Both seek-to-first and seek-to-last queries always answer false.
     */
    @Override
    public boolean isSeekToFirstPlay() {
        return false;
    }

    @Override
    public boolean isSeekToLastPlay() {
        return false;
    }

    @Override
    public float getScrollParameter() {
        // The screen width is divided by the model's mCount, then by the seconds for the unit
        // (3600 for 60, 600 for 10), then scaled by 15. For example, width 1080 and mCount 6 in
        // hour mode give 180/3600*15 = 0.75. Any other unit returns 0.
        float scrollParameter = mDevRemotePlayView.getScreenWidth() / mModel.mCount;
        float scroll = 0;
        if (mModel.mTimeUnit == 60) {
            scroll = scrollParameter / 3600;
        } else if (mModel.mTimeUnit == 10) {
            scroll = scrollParameter / 600;
        }
        return scroll * 15f;
    }

    @Override
    public void setScrollPlay(boolean scrollPlay) {
        isScroll = scrollPlay;
    }

    @Override
    public boolean getScrollPlay() {
        return isScroll;
    }

    @Override
    public int[] getTimeCount() {
        return mTimeCount;
    }

    @Override
    public int getCurrentWindowsCount() {
        return CurrentWindowsCount;
    }

    @Override
    public void setCurrentWindowsCount(int CurrentWindowsCount) {
        this.CurrentWindowsCount = CurrentWindowsCount;
    }

    @Override
    public void newTimeCount(int mCount) {
        // Replaces rather than resizes, so earlier counts are lost.
        this.mTimeCount = new int[mCount];
    }

    @Override
    public void stopRecordingPlay(int windowCount, int rectPos, boolean RecordSet) {

    }

    @Override
    public void sendHandlerDelayed(int what, long delayMillis) {
        // Needs initHandler to have run first, because mHandler starts out null.
        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    @Override
    public void newCountService(int mCount) {

    }

    @Override
    public void OnClickEvents() {
        mDevRemotePlayView.OnClickEventsPlay();
    }

    @Override
    public void searchResult(Object msg, int SeqNo) {
        // The progress display is cleared whatever the outcome.
        this.mDevRemotePlayView.setProgressNet(false, "");
        // Removing the offset yields the play-entry index under which the record data is stored.
        int seq = SeqNo - SEQ_VALUE;
        if (msg != null) {
            //存储录像信息
            mRecordInfo.put(seq, (char[][]) msg);

            mModel.setData((char[][]) msg);
            // Setting hasRecordData lets later drags and flings seek.
            mModel.hasRecordData = true;
            mDevRemotePlayView.notifyDataPlay();
            //移动进度条
            mDevRemotePlayView.seekToTimePlay(SeqNo);

        } else {
            // An empty result first lets the view retry with a main record search. Only when the
            // view declines is the model reset to its no-record data, seeking disabled through
            // hasRecordData, and a not-found toast shown.
            if (mDevRemotePlayView.isRequestExRecordResult(SeqNo)) {
                //回调搜索主录像
                mDevRemotePlayView.searchMainRecord(SeqNo);
            } else {
                mModel.clearData();
                mModel.setData(mModel.getDataNoRecord());
                mModel.hasRecordData = false;
                mDevRemotePlayView.notifyDataPlay();
                Toast.makeText(mDevRemotePlayView.getContext(), FunSDK.TS("Video_Not_Found"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void searchError(Message msg, MsgContent ex) {
        this.mDevRemotePlayView.setProgressNet(false, "");
        // The failing search's sequence picks the play entry whose device is looked up; nothing is
        // shown if that device is unknown.
        if (msg.arg1 == -11301) {//密码错误
            PlayInfo playInfo = mPlayInfos.get(ex.seq - SEQ_VALUE);
            final SDBDeviceInfo sdbDevice = DataCenter.Instance().GetDBDeviceInfo(playInfo.getDevId());
            if (sdbDevice == null)
                return;

            final PasswordErrorDlg dialog = PasswordErrorDlg.getInstance(mDevRemotePlayView.getContext());
            dialog.setErrorTips(G.ToString(sdbDevice.st_1_Devname), FunSDK.TS("forget_password_error_dialog_tip"));
            dialog.setInputText("");
            dialog.setTipsClickable(null, FunSDK.TS("resetPassword"));
            dialog.setTextTitle(FunSDK.TS("input_password"));
            dialog.setTextCancel(FunSDK.TS("Cancel"));
            dialog.setTextConfirm(FunSDK.TS("OK"));
            dialog.setNegativeButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss(false);
                }
            });
            dialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirm, the typed password is stored locally for the device, then the
                    // same day is searched again with the original sequence.
                    dialog.dismiss(true);
                    String password = dialog.getInputText();
                    FunSDK.DevSetLocalPwd(G.ToString(sdbDevice.st_0_Devmac),
                            G.ToString(sdbDevice.st_4_loginName),
                            password);
                    // One is added to the month because Calendar months start at 0; for example,
                    // March is 2 and is sent as 3.
                    int[] date = {calendar.get(Calendar.YEAR),
                            ((calendar.get(Calendar.MONTH)) + 1),
                            (calendar.get(Calendar.DAY_OF_MONTH))};
                    //搜索录像
                    mDevRemotePlayView.recordSearchFilePlay(date, ex.seq);
                }
            });
            dialog.setOnDismissListener(new PasswordErrorDlg.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog, boolean isSubmit) {
                }
            });
            dialog.setCancelable(true);
            dialog.show();
            dialog.onDestroy();
        } else {
            // Any other error code goes to the shared error display along with the message's what
            // and text.
            ErrorManager.Instance().ShowError(msg.what, msg.arg1, ex.str, true);
        }
    }

    @Override
    public void onLive(boolean isStop) {

    }

    @Override
    public boolean isSortFileShow() {
        return false;
    }

    @Override
    public void onPlayInfo(String[] info, String[] times, MsgContent msgContent) {
        //媒体播放信息回调
        mDevRemotePlayView.onPlayInfoRecord(info, times, msgContent);
    }

    /**
     * 播放状态回调
     *
     * @param playerIdx
     * @param chn
     * @param state
     */
    @Override
    public void onState(int playerIdx, int chn, int state) {
        //当前播放状态
        mDevRemotePlayView.onStatePlay(playerIdx, chn, state);
    }

    /**
     * 播放错误时回调
     * @param Value
     */
    @Override
    public void onShowErrorPwd(String Value) {
        // Null means nothing to act on. Otherwise the view restarts the player with the value, and
        // DataCenter's stored error is cleared afterwards.
        if (Value == null) return;
        mDevRemotePlayView.recordPlayerRestart(Value);
        DataCenter.Instance().clearShowErrorPwd();
    }

    /**
     * 多布局点击回调
     *
     * @param position
     * @param selected
     * @return
     */
    @Override
    public boolean onSelectedWnd(int position, boolean selected) {
        mDevRemotePlayView.onSelectedWndPlay(position, selected);
        return false;
    }

    /**
     * 单击屏幕事件
     *
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onSingleTapConfirmed(View v, MotionEvent event) {
        // Only a second tap on the same window reaches the view and is consumed. A tap on another
        // window just records its id and returns false. Because onDoubleTap also records the id, a
        // single tap after a double tap on the same window counts as a repeat.
        if (v.getId() == mLastSelected) { //判断是否点击了同一个窗口
            mDevRemotePlayView.SingleTapConfirmedPlay();
            return true;
        }
        mLastSelected = v.getId();
        return false;
    }

    @Override
    public boolean onDoubleTap(View v, MotionEvent event) {
        mDevRemotePlayView.onDoubleTapPlay();    //点击回调
        mLastSelected = v.getId();
        return false;
    }

    @Override
    public void onSingleWnd(int arg0, boolean arg1) {
    }

    /**
     * 页面滑动状态变化后回调
     *
     * @param arg0
     * @param arg1
     */
    @Override
    public void onPageScrollStateChanged(int arg0, int arg1) {
        // arg1 is selected before arg0 is deselected, so if both name the same window it ends
        // deselected; the view then refreshes its state.
        onSelectedWnd(arg1, true);
        onSelectedWnd(arg0, false);
        mDevRemotePlayView.stateChangedPlay();
    }

    /**
     * 修改进度条
     *
     * @param progress
     */
    @Override
    public void onSeekToTime(Class<?> model, int progress) {
        // Midnight of the calendar's day is converted with FunSDK.ToTimeType and progress is added
        // to it, so the view gets both the offset and the absolute time.
        int[] time = new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                0, 0, 0
        };
        int times = FunSDK.ToTimeType(time) + progress;
        mDevRemotePlayView.onSeekToTimePlay(progress, times);
    }

    @Override
    public void searchByFileResult(int jsonResult) {
        mDevRemotePlayView.searchByFileResultPlay(jsonResult);
    }

    @Override
    public void onMediaSave(int requestCode, String path, int result) {
        mDevRemotePlayView.onMediaSave(requestCode, path, result);
    }

    @Override
    public void onDeleteFile(boolean result) {
        mDevRemotePlayView.onDeleteFile(result);
    }
}
