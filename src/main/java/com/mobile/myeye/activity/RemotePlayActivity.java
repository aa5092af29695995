/*
 * Plays back one day of recorded video from one or more device channels in a grid of one or four
 * windows. It adds a draggable time ruler, a per-file list fragment, and controls for speed,
 * sound, snapshots and local recording. Each window index i ties together mPlayInfos[i],
 * mRecordPlayers[i], mCountService[i], mTimeCount[i] and the cached search result mRecordInfo[i].
 * Searches are tagged SEQ_VALUE + i so that each result finds its way back to its window. Ruler
 * gestures write minutes and seconds into mModel, and a handler message then seeks the selected
 * player. The selected player's progress callbacks move the ruler back, except while the user is
 * dragging it.
 */
package com.mobile.myeye.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.bean.PlayInformation;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.R;
import com.mobile.myeye.adapter.HorizontalListViewAdapter;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.dialog.DeviceListDialog;
import com.mobile.myeye.entity.PlayInfo;
import com.mobile.myeye.fragment.PlayBackByFileFragment;
import com.mobile.myeye.media.XMMediaPlayer;
import com.mobile.myeye.media.playback.DevRecordPlayer;
import com.mobile.myeye.media.playback.RecordPlayer;
import com.mobile.myeye.media.playback.SearchFile;
import com.mobile.myeye.model.PlayBackByTimeModel;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.widget.HorizontalListView;
import com.mobile.myeye.widget.NewMultiWinLayout;
import com.mobile.myeye.widget.SwitchFishEyeView;
import com.mobile.myeye.xinterface.MultiWinClickListener;
import com.mobile.myeye.xinterface.OnNetPlayBackListener;
import com.mobile.myeye.xinterface.OnPageChangeListener;
import com.mobile.utils.TimeUtils;
import com.ui.base.APP;
import com.ui.base.ErrorManager;
import com.ui.controls.dialog.PasswordErrorDlg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Receives callbacks from the window grid, the ruler, the file fragment, the device list dialog
 * and every RecordPlayer; most of them act on the player at mSurface.getSelectedId().
 */
@Deprecated
public class RemotePlayActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, NewMultiWinLayout.OnMultiWndListener, SearchFile.OnSearchResultListener
        ,RecordPlayer.OnPlayInfoListener, com.mobile.myeye.xinterface.OnPlayStateListener,MultiWinClickListener,HorizontalListView.OnScrollListener,OnPageChangeListener,
        XMMediaPlayer.OnShowErrorPwdListener,DeviceListDialog.OnBackClickListener,OnNetPlayBackListener {

    private HorizontalListView mHorizontalListView;
    private HorizontalListViewAdapter mAdapter;
    private TextView mShowCurrentPosition;
    /**
     * True while a finger drags the ruler, so that onPlayInfo stops moving it. It is cleared 500
     * ms after release through handler message 1, on cancel, or at once when the timeline is
     * empty.
     */
    private boolean isScroll = false;
    private FrameLayout mCursorLayout;
    private FrameLayout mLayout;
    private PlayBackByTimeModel mModel;
    private Handler mHandler;
    private int mScreenWidth;
    /**
     * Layout params of the video frame. They are set to a 4:3 height in portrait and to match the
     * parent in landscape.
     */
    private RelativeLayout.LayoutParams mWndLP;

    private FrameLayout.LayoutParams mLayoutParams;
    private DeviceListDialog mDeviceListDialog;
    private ScrollView mScrollView;
    private TextView mTimePicker;
    private DatePickerDialog mDatePickerDialog;
    private Calendar calendar;
    private LinearLayout adjustPlaySpeed;
    private RadioGroup switchTimeType;
    private TextView mControlSpeed;
    private ImageView mSWitchWindows;
    /**
     * Holds 1 or 4. The switch_window button flips it, and setMultiWindows resets it to 1 when it
     * auto-sizes a one-entry list.
     */
    private int CurrentWindowsCount=1;

    /**
     * Number of play entries at creation; it sizes the first player, counter and scheduler arrays.
     */
    private int mCount;
    private RecordPlayer[] mRecordPlayers;
    private NewMultiWinLayout mSurface;
    private List<PlayInfo> mPlayInfos;
    /**
     * Seconds counted for each window's local recording. Its scheduler raises it once per second,
     * and it returns to 0 when that recording stops.
     */
    private int[] mTimeCount;
    /**
     * One single-thread scheduler per recording window; the slot is null while that window is not
     * recording.
     */
    private ScheduledExecutorService[] mCountService;
    private static final String TAG = "zyy ";
    private HashMap<String,PlayInformation> mPlayInformation;
    /**
     * On confirm, the label shows the picked date with the zero-based month plus one, so picker
     * month 2 displays as 3. Only when the date differs from calendar does it move calendar,
     * destroy every player and search again. Confirming the same day only rewrites the label.
     */
    private DialogInterface.OnClickListener datePickerDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                int year = mDatePickerDialog.getDatePicker().getYear();
                int month = mDatePickerDialog.getDatePicker().getMonth();
                int day = mDatePickerDialog.getDatePicker().getDayOfMonth();
                mTimePicker.setText(year + "-" + (month + 1) + "-" + day);
                if (calendar.get(Calendar.YEAR) != year || calendar.get(Calendar.MONTH) != month
                        || calendar.get(Calendar.DAY_OF_MONTH) != day) {
                    calendar.set(year, month, day);
                    for (int i=0;i<mRecordPlayers.length;i++){
                        mRecordPlayers[i].destroy();
                    }
                    searchFile();
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                mDatePickerDialog.cancel();
                break;
            default:
            }
        }
    };
    /**
     * View id of the window tapped last, or -1 before any tap. A second single tap on the same id
     * toggles playback.
     */
    private int mLastSelected=-1;
    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.remote_activity);
        mPlayInfos = new ArrayList<>();
        mPlayInfos.add(new PlayInfo(DataCenter.Instance().nOptChannel, DataCenter.Instance().strOptDevID));
        mCount=mPlayInfos.size();
        mCountService = new ScheduledExecutorService[mCount];
        mTimeCount = new int[mCount];

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // Kept so that onResume can raise the screen brightness on this same attributes object.
        winLayoutParams = this.getWindow().getAttributes();
        initView();
        initData();
        mWndLP = (RelativeLayout.LayoutParams) mLayout.getLayoutParams();
        mWndLP.height = (int) (mScreenWidth / 1.3333334f);
    }

    private void initView(){
        mSurface = findViewById(R.id.mywndviews);
        switchTimeType = findViewById(R.id.switch_time_type);
        mSWitchWindows = findViewById(R.id.switch_window);
        switchTimeType.setOnCheckedChangeListener(this);

        mCursorLayout = findViewById(R.id.banner_fl);
        mTimePicker = findViewById(R.id.time_pick);
        mLayout = findViewById(R.id.fl);
        mShowCurrentPosition = findViewById(R.id.tv_tip);
        adjustPlaySpeed = findViewById(R.id.control_speed_bar);

        // The ruler is built in code and inserted at child index 0, so it is drawn beneath
        // anything already inside banner_fl.
        mHorizontalListView = new HorizontalListView(this, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mHorizontalListView.setLayoutParams(layoutParams);
        mCursorLayout.addView(mHorizontalListView,0);

        mHorizontalListView.setOnScrollListener(this);
        mDeviceListDialog = new DeviceListDialog();
        mDeviceListDialog.setOnBackClickListener(this);

        mControlSpeed = findViewById(R.id.play_speed);

        mFragmentLayout = findViewById(R.id.remote_activity_ll_fragment);
        mFileFragment = (PlayBackByFileFragment) getSupportFragmentManager().findFragmentById(R.id.record_by_file_fragment);
        mScrollView = findViewById(R.id.scrollView);

    }

    @Override
    public void setListener() {
        findViewById(R.id.txt_timer).setClickable(false);
        mFishEyeView=new SwitchFishEyeView(this);
        mFishEyeView.setCurrentPlayer(mRecordPlayers[mSurface.getSelectedId()]);
        mLayoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.START);
        mLayout.addView(mFishEyeView,mLayoutParams);
    }

    @SuppressLint("HandlerLeak")
    private void initData() {

        // Message codes: 0 seeks the selected player to the ruler time, and 1 ends the drag state.
        // 2 hands orientation back to the sensor after onBackPressed forced portrait. 100 to 103
        // are per-window recording ticks, and every tick code redraws the timer from the selected
        // window's count, not from the sender's count.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Drops any further queued seek requests, so a burst of gesture events
                        // produces one seek at a time.
                        mHandler.removeMessages(0);
                        seekToTime();
                        break;
                    case 1:
                        mHandler.removeMessages(1);
                        isScroll = false;
                        break;
                    case 2:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        break;

                    case 100:
                    case 101:
                    case 102:
                    case 103:
                        if (mRecordPlayers[mSurface.getSelectedId()].isRecord(0)) {
                            TextView textView = findViewById(R.id.txt_timer);
                            textView.setText(mTimeCount[mSurface.getSelectedId()] + "'");
                        } else {
                            TextView textView = findViewById(R.id.txt_timer);
                            textView.setText("");
                        }
                        break;

                    default:
                        break;
                }
            }
        };


        // Holds the day being browsed. Only its year, month and day are read, and seeks add ruler
        // seconds to that day's midnight.
        calendar = Calendar.getInstance();
        mTimePicker.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog = new DatePickerDialog(this, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, FunSDK.TS("Yes"), datePickerDialogListener);
        mDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, FunSDK.TS("Cancel"), datePickerDialogListener);

        // One entry gives a single window; two to four entries give a four-window grid.
        mSurface.setViewCount(getWindowsCount(mCount));
        /*****添加对播放窗口点击检测*****/
        mSurface.setMultiWinClickListener(this);

        mRecordPlayers = new RecordPlayer[mCount];

        // Search results keyed by window index (sequence minus SEQ_VALUE), kept so that switching
        // windows can reload that window's timeline.
        mRecordInfo = new HashMap<>(4);
        if (mPlayInfos != null && mPlayInfos.size() > 0) {
            for (int i = 0; i < mPlayInfos.size(); i++) {
                // Each player gets a find request for the browsed day, stream type 0, on its own
                // channel. The month is stored one-based, so Calendar month 0 is written as 1.
                H264_DVR_FINDINFO mRecordFile = new H264_DVR_FINDINFO();
                mRecordFile.st_2_startTime.st_0_dwYear = calendar.get(Calendar.YEAR);
                mRecordFile.st_2_startTime.st_1_dwMonth = calendar.get(Calendar.MONTH) + 1;
                mRecordFile.st_2_startTime.st_2_dwDay = calendar.get(Calendar.DATE);
                mRecordFile.st_6_StreamType = 0;
                mRecordFile.st_0_nChannelN0 = mPlayInfos.get(i).getChannel();
                mRecordPlayers[i] = new DevRecordPlayer(this,1,null, mRecordFile, mPlayInfos.get(i).getDevId(), mPlayInfos.get(i).getChannel());
                mRecordPlayers[i].setOnSearchResultListener(this);
                mRecordPlayers[i].setOnPlayInfoListener(this);
                mRecordPlayers[i].setOnPlayStateListener(this);
                mRecordPlayers[i].setShowErrorPwdListener(this);
            }
        }
        mSurface.bindingPlayer(mRecordPlayers);
        mSurface.setOnMultiWndListener(this);
        mSurface.setOnPageChangeListener(this);
        mModel = new PlayBackByTimeModel();
        mAdapter = new HorizontalListViewAdapter(this, mModel.mList, mScreenWidth, mModel.mCount, mModel.mTimeUnit, false);
        mHorizontalListView.setAdapter(mAdapter);
        // The scroll parameter depends on the model's time unit, so it is set after the model
        // exists and again in changeInterval.
        mHorizontalListView.setScrollParameter(getScrollParameter());

        mFileFragment.setOnPlayBackListener(this);
        // Applies a file-search result only when it belongs to the selected window. The fragment
        // is shown if that window has any files and hidden otherwise.
        mFileFragment.setOnSearchByFileResultListener(new PlayBackByFileFragment.SearchByFileResultListener() {
            @Override
            public void searchByFileResult(int operatorId) {
                if(operatorId==mSurface.getSelectedId()){
                    mFileFragment.getmModel().changeData(operatorId);
                    mFileFragment.refreshAdapter(operatorId);
                    if (mFileFragment.getmModel().mList.size()>0){
                        mFragmentLayout.setVisibility(View.VISIBLE);
                    }else {
                        mFragmentLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * @param sequence 搜索序列号
     * 将该序列号对应的播放器跳转至时间轴当前时间
     * */
    private void seekToTime(int sequence) {
        // The target is the browsed day's midnight from FunSDK.ToTimeType plus the ruler seconds;
        // a ruler at 1:02:05 gives midnight + 3725. Only the player whose index equals sequence -
        // SEQ_VALUE seeks, so sequence 10002 moves window 2. The ruler and label are refreshed
        // either way.
        int times = FunSDK.ToTimeType(new int[]{calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH),0,0,0})+mModel.getTimes();
        for (int i=0;i<mRecordPlayers.length;i++){
            if (sequence==SEQ_VALUE+i){
                mRecordPlayers[i].seekToTime(mModel.getTimes(), times);
            }
        }
        updateTime(mModel.getTimes());
    }

    private void seekToTime() {
        // Same target as the sequence version, but it always seeks the selected window; handler
        // message 0 runs this after ruler gestures.
        int times = FunSDK.ToTimeType(new int[]{calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH),0,0,0})+mModel.getTimes();
            mRecordPlayers[mSurface.getSelectedId()].seekToTime(mModel.getTimes(), times);
        updateTime(mModel.getTimes());
    }

    public void updateTime(long times) {
        // Each adapter cell is mScreenWidth / mCount pixels wide (integer division) and spans
        // mTimeUnit minutes. base counts the whole cells passed, and index counts the pixels into
        // the current cell. With a 1080 px screen, mCount 6 and unit 10, 3725 s gives 62 minutes,
        // base 6 and index (2 + 5/60) × 180 / 10 = 37, so the ruler scrolls to 1117 px. The label
        // gets hour 1, minute 2 and second 5.
        mModel.mSecond = (int) (times % 60);
        int totalMinutes = (int) (times / 60);
        int hour = (int) (times / 3600);
        int minutes = (int) ((times % 3600) / 60);
        mModel.setTotalTime((int) times);
        int base = totalMinutes / mModel.mTimeUnit;
        int index = (int) (((totalMinutes % mModel.mTimeUnit + (float) mModel.mSecond / 60) * (mScreenWidth / mModel.mCount)) / mModel.mTimeUnit);
        mHorizontalListView.scrollTo(base * (mScreenWidth / mModel.mCount) + index);
        String time = TimeUtils.formatTimes(hour,minutes,mModel.mSecond);
        mShowCurrentPosition.setText(time);
        // The file fragment gets the same time so that its list can follow playback.
        if (mFileFragment!=null) mFileFragment.onUpdateTime((int) (TimeUtils.getLongTimes(hour,minutes,mModel.mSecond)));
    }

    public void updateTime(String[] timeArray) {
        // Places the ruler from the player's text progress. Element 0 is hours and element 1 is
        // minutes, and only the first two characters of element 2 are parsed as seconds, so
        // element 2 needs at least two characters. ["01","02","05"] yields 62 minutes, 5 seconds
        // and total 3725, the same as the numeric overload; unlike that overload, this one also
        // stores mMinutes.
        String hour=timeArray[0];
        String minute=timeArray[1];
        String second=timeArray[2].substring(0,2);

        mModel.mSecond = Integer.parseInt(second);
        int min = Integer.parseInt(hour)*60+Integer.parseInt(minute);
        mModel.mMinutes = min;
        mModel.setTotalTime(mModel.mMinutes * 60 + mModel.mSecond);
        int base = min / mModel.mTimeUnit;
        int index = (int) (((min % mModel.mTimeUnit + (float) mModel.mSecond / 60) * (mScreenWidth / mModel.mCount)) / mModel.mTimeUnit);
        mHorizontalListView.scrollTo(base * (mScreenWidth / mModel.mCount) + index);
        String text = TimeUtils.formatTimes(hour,minute,second);
        mShowCurrentPosition.setText(text);
        if (mFileFragment!=null)mFileFragment.onUpdateTime((int) (TimeUtils.getLongTimes(hour,minute,second)));
    }

    private void searchFile() {
        // Starts one search per player for the browsed day, tagged SEQ_VALUE + index, so window 0
        // searches as 10000 and window 3 as 10003. searchResult or searchError hides the progress
        // shown here. The cache is cleared so that another day's timelines are not reused, and the
        // fragment is given the day and entries for its own file search.
        APP.ShowProgess(FunSDK.TS("Search_File"));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int[] ref = new int[]{year, month + 1, day};
        for (int i=0;i<mRecordPlayers.length;i++){
            mRecordPlayers[i].searchFileByTime(ref,SEQ_VALUE+i);
        }
        mRecordInfo.clear();
        mFileFragment.setDevList(ref,mPlayInfos);
    }

    @Override
    protected void onResume() {
        // Players found in STATE_PAUSE have any recording ended and get pause(0) again;
        // control_play uses the same call as a play/pause switch and then reads the state. When
        // the auto-brightness setting is on, the window brightness goes to 1, the top of
        // WindowManager's 0 to 1 range.
        super.onResume();
        DataCenter.Instance().clearShowErrorPwd();
        for (int i = 0; i < mRecordPlayers.length; i++) {
            if (mRecordPlayers[i].getPlayState(0) == XMMediaPlayer.STATE_PAUSE) {
                if (mRecordPlayers[i].isRecord(0)) stopRecording(i);
                mRecordPlayers[i].pause(0);
            }
        }
        if (mSurface.isSingleWnd()){
            mFishEyeView.setFishShow(DataCenter.Instance().strOptDevID,DataCenter.Instance().nOptChannel);
        }
        boolean isAutoBrightest=SPUtil.getInstance(this).getSettingParam("is_auto_brightest",false);
        if (isAutoBrightest){
            winLayoutParams.screenBrightness=1;
            this.getWindow().setAttributes(winLayoutParams);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Searching here rather than at creation reloads the day's files whenever the activity
        // comes back. This pairs with onStop, which stops every player.
        searchFile();
    }

    @Override
    protected void onStop() {
        for (RecordPlayer player:mRecordPlayers
             ) {
            player.stop(0);
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        //结束录像
        if (mRecordPlayers[mSurface.getSelectedId()].isRecord(0)) {
            stopRecording(mSurface.getSelectedId());
        }
        super.onPause();
    }

    private void stopRecording( int i) {
        // A recording that getRecordTime reports under 4000 is stopped without saving; a longer
        // one is saved and its device's video folder is shown. The record icon and timer label
        // reset only when i is the selected window. The window's scheduler, counter and pending
        // 100 + i ticks are cleared whenever a scheduler exists, so the next recording counts from
        // zero.
        long recordTime = mRecordPlayers[i].getRecordTime();
        boolean isSave = true;
        if (recordTime < 4000) {
            isSave = false;
        }
        mRecordPlayers[i].stopRecord(isSave);
        if (isSave) {
            String devSN=  mRecordPlayers[i].GetOptDevSN();
            String recordPath = MyEyeApplication.getPathVideo(devSN);
            Toast.makeText(RemotePlayActivity.this, FunSDK.TS("Record_success") + ":" + recordPath, Toast.LENGTH_SHORT).show();
        }
        if (i==mSurface.getSelectedId()){
            SetImageButtonSrc(R.id.record_video, R.drawable.btn_record);
            TextView text = findViewById(R.id.txt_timer);
            text.setText("");
        }
        if (mCountService[i] != null) {
            mCountService[i].shutdown();
            mCountService[i] = null;
            mTimeCount[i] = 0;
            mHandler.removeMessages(100+i);
        }
    }

    @Override
    public void onDestroy(){
        // Every player is destroyed before the base class tears the activity down.
        for (RecordPlayer recordPlayer:mRecordPlayers
             ) {
            recordPlayer.destroy(0);
            recordPlayer.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void OnClicked(int v) {
        // Dispatches clicks by view id. Apart from back, window switch and date pick, each action
        // targets the selected window's player.
        switch (v) {
            /** 返回 */
            case R.id.btn_back:
                this.finish();
                break;
            /** 拍照 */
            case R.id.capture_picture:
                String shortSN= mRecordPlayers[mSurface.getSelectedId()].GetOptDevSN();
                String filePath = MyEyeApplication.getPathPhoto(shortSN);
                if (mRecordPlayers[mSurface.getSelectedId()].capture(0,filePath) != null) {
                    Toast.makeText(this, FunSDK.TS("Catch_image_success") + ":" + filePath, Toast.LENGTH_SHORT).show();
                }
                break;
            /** 播放 */
            case R.id.control_play:
                // Recording is ended first, then pause(0) toggles playback. If the player lands in
                // STATE_PAUSE, its sound is also closed and the play icon is highlighted.
                stopRecording(mSurface.getSelectedId());
                mRecordPlayers[mSurface.getSelectedId()].pause(0);
                if (mRecordPlayers[mSurface.getSelectedId()].getPlayState(0) == XMMediaPlayer.STATE_PAUSE) {
                    if (mRecordPlayers[mSurface.getSelectedId()].isVoice(0)) {
                        mRecordPlayers[mSurface.getSelectedId()].closeVoice(0);
                        SetImageViewSrc(R.id.voice_switch, R.drawable.btn_voice_normal);
                    }
                    SetImageViewSrc(R.id.control_play, R.drawable.btn_play_highlighted);
                } else {
                    SetImageViewSrc(R.id.control_play, R.drawable.btn_play_normal);
                }
                break;

            /** 倍速 */
            case R.id.play_speed:
                if (adjustPlaySpeed.getVisibility() == View.GONE) {
                    adjustPlaySpeed.setVisibility(View.VISIBLE);
                } else {
                    adjustPlaySpeed.setVisibility(View.GONE);
                }
                break;

            case R.id.negative_speed_2:
                // Speed codes run from -3 to 3: -1, -2 and -3 are the 2x, 4x and 8x backward
                // buttons, 0 is 1x, and 1 to 3 are 2x, 4x and 8x forward.
                setSpeedUiText("-2x");
                controlPlaySpeed(-1);
                break;

            case R.id.negative_speed_8:
                controlPlaySpeed(-3);
                setSpeedUiText("-8x");
                break;

            case R.id.negative_speed_4:
                setSpeedUiText("-4x");
                controlPlaySpeed(-2);
                break;
    
            case R.id.positive_speed_1:
                setSpeedUiText("1x");
                controlPlaySpeed(0);
                break;
            case R.id.positive_speed_2:
                setSpeedUiText("2x");
                controlPlaySpeed(1);
                break;
            case R.id.positive_speed_4:
                setSpeedUiText("4x");
                controlPlaySpeed(2);
                break;
            case R.id.positive_speed_8:
                setSpeedUiText("8x");
                controlPlaySpeed(3);
                break;

            /** 声音 */
            case R.id.voice_switch:
                if (mRecordPlayers[mSurface.getSelectedId()].isVoice(0)) {
                    mRecordPlayers[mSurface.getSelectedId()].closeVoice(0);
                    SetImageViewSrc(R.id.voice_switch, R.drawable.btn_voice_normal);
                } else {
                    mRecordPlayers[mSurface.getSelectedId()].openVoice(0);
                }
                break;
            /** 录像 */
            case R.id.record_video:
                montage();
                break;
            case R.id.switch_window:
                // Rebuilds every player through setMultiWindows in mode 4 or 1, then removes or
                // rebuilds the fish-eye switch. Mode 1 keeps a player only for the first entry.
                if (CurrentWindowsCount==1){
                    setMultiWindows(mPlayInfos,4);
                    mSWitchWindows.setImageResource(R.drawable.remote_playback_four);
                    CurrentWindowsCount=4;
                    setFourWindows();
                }else {
                    setMultiWindows(mPlayInfos,1);
                    mSWitchWindows.setImageResource(R.drawable.remote_playback_single);
                    CurrentWindowsCount=1;
                    setSingleWindow();
                }
                break;
            case R.id.time_pick:
                if (!mDatePickerDialog.isShowing()) mDatePickerDialog.show();
                break;
            default:
                break;
        }
    }

    private void montage() {
        // Toggles local recording for the selected window. A stop under 4000 is refused with a
        // toast and recording continues; a longer one saves and clears the counter. A start is
        // tried only in STATE_PLAY. On success, a scheduler ticks every 1000 ms starting
        // immediately, raising that window's count and posting 100 + window to the handler.
        if (mRecordPlayers[mSurface.getSelectedId()].isRecord(0)) {
            long recordTime = mRecordPlayers[mSurface.getSelectedId()].getRecordTime();
            if (recordTime < 4000) {
                Toast.makeText(this, FunSDK.TS("Record_Time_Too_Short"), Toast.LENGTH_SHORT).show();
                return;
            }
            String recordPath = mRecordPlayers[mSurface.getSelectedId()].stopRecord(0);
            Toast.makeText(RemotePlayActivity.this, FunSDK.TS("Record_success") + ":" + recordPath, Toast.LENGTH_SHORT).show();
            if (mCountService[mSurface.getSelectedId()] != null) {
                mCountService[mSurface.getSelectedId()].shutdown();
                mCountService[mSurface.getSelectedId()] = null;
                mTimeCount[mSurface.getSelectedId()] = 0;
                TextView text = findViewById(R.id.txt_timer);
                text.setText("");
                mHandler.removeMessages(100+mSurface.getSelectedId());
            }
        } else {
            if (mRecordPlayers[mSurface.getSelectedId()].getPlayState(0) == XMMediaPlayer.STATE_PLAY) {
                String shortSN= mRecordPlayers[mSurface.getSelectedId()].GetOptDevSN();
                String filePath = MyEyeApplication.getPathVideo(shortSN);
                boolean openRecord = mRecordPlayers[mSurface.getSelectedId()].startRecord(0, filePath);
                if (openRecord) {
                    // Captured so that ticks keep going to the window that began recording even if
                    // the selection changes later.
                    final int curPos = mSurface.getSelectedId();
                    mCountService[curPos] = Executors.newScheduledThreadPool(1);
                    mCountService[curPos].scheduleAtFixedRate(new Runnable() {
                        public void run() {
                            mTimeCount[curPos]++;
                            mHandler.sendEmptyMessage(100 + curPos);
                        }
                    }, 0, 1000, TimeUnit.MILLISECONDS);
                }
            }
        }
        // The icon follows the player's actual state, so a refused stop or a failed start leaves
        // it unchanged.
        updateMotageUI(mRecordPlayers[mSurface.getSelectedId()]);
    }

    private void updateMotageUI(XMMediaPlayer player) {
        // Picks the recording or idle record icon; the idle case also blanks the timer label.
        if (player.isRecord(0)) {
            SetImageButtonSrc(R.id.record_video, R.drawable.btn_recording1);
        } else {
            SetImageButtonSrc(R.id.record_video, R.drawable.btn_record1);
            TextView text = findViewById(R.id.txt_timer);
            text.setText("");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Sets the ruler to 60 or 10 minutes per cell and re-places it at the current ruler time.
        // Nothing happens while the timeline has no entries.
        switch (checkedId) {
            case R.id.hours:
                if (mModel.mList.size() == 0) return;
                changeInterval(60);
                updateTime(mModel.getTimes());
                break;
            case R.id.minutes:
                if (mModel.mList.size() == 0) return;
                changeInterval(10);
                updateTime(mModel.getTimes());
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onSelectedWnd(int player, boolean needChange) {
        if (needChange) {
            DataCenter.Instance().strOptDevID=mPlayInfos.get(player).getDevId();
            DataCenter.Instance().nOptChannel=mPlayInfos.get(player).getChannel();
            if (mRecordPlayers[player].getPlayState(0) == XMMediaPlayer.STATE_PLAY) {
                if (!mRecordPlayers[player].isVoice(0)) {
                    mRecordPlayers[player].closeVoice(0);
                    SetImageButtonSrc(R.id.voice_switch, R.drawable.btn_voice_normal);
                }
                SetImageViewSrc(R.id.control_play, R.drawable.btn_play_normal);
            } else {
                SetImageViewSrc(R.id.control_play, R.drawable.btn_play_highlighted);
            }

            // A window without a cached search keeps showing the timeline that was loaded last.
            if (mRecordInfo.get(player)!=null){
                System.out.println(TAG+mSurface.getSelectedId());
                mModel.setData(mRecordInfo.get(player));
                mAdapter.notifyDataSetChanged();
            }
    
            if (mRecordPlayers[player].isRecord(0)) {
                TextView text = findViewById(R.id.txt_timer);
                text.setText(mTimeCount[player] + "'");
            }

            updateMotageUI(mRecordPlayers[player]);

            if (mFileFragment!=null){
                mFileFragment.getmModel().changeData(player);
                mFileFragment.refreshAdapter(player);
                if (mFileFragment.getmModel().mList.size()>0){
                    mFragmentLayout.setVisibility(View.VISIBLE);
                }else {
                    mFragmentLayout.setVisibility(View.GONE);
                }
            }
        } else {
            mRecordPlayers[player].closeVoice(0);
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(View v, MotionEvent event) {
        if (v.getId() == mLastSelected) {
            stopRecording(mSurface.getSelectedId());
            mRecordPlayers[mSurface.getSelectedId()].pause(0);
            if (mRecordPlayers[mSurface.getSelectedId()].getPlayState(0) == XMMediaPlayer.STATE_PAUSE) {
                SetImageViewSrc(R.id.control_play, R.drawable.btn_play_highlighted);
            } else {
                SetImageViewSrc(R.id.control_play, R.drawable.btn_play_normal);
            }
            return true;
        } else
            mLastSelected = v.getId();
        return false;
    }

    @Override
    public void onSingleWnd(int player, boolean fullScreen) {
    }

    @Override
    public boolean onDoubleTap(View v, MotionEvent event) {
        DataCenter.Instance().strOptDevID=mRecordPlayers[mSurface.getSelectedId()].GetOptDevSN();
        DataCenter.Instance().nOptChannel=mRecordPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel();
        if (mFishEyeView!=null){
            if (mFishEyeView.isShown()) mFishEyeView.touchOutSideHidden();
        }
        if (!mSurface.isSingleWnd()) {
            adjustPlaySpeed.setVisibility(View.GONE);
            mLayout.removeView(mFishEyeView);
        }else{
            rebuildFishEyeView();
        }
        mLastSelected = v.getId();
        return false;
    }

    @Override
    public void searchResult(Object obj, int sequence) {
        APP.HideProgess();
        if (obj != null) {
            mRecordInfo.put(sequence-SEQ_VALUE,(char[][])obj);
            mModel.setData((char[][]) obj);
            mAdapter.notifyDataSetChanged();
            seekToTime(sequence);
        } else {
            mModel.clearData();
            mAdapter.notifyDataSetChanged();
            Toast.makeText(this, FunSDK.TS("Video_Not_Found"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void searchError(Message msg,MsgContent msgContent) {
        APP.HideProgess();
        if (msg.arg1==-11301){
            PlayInfo info = mPlayInfos.get(msgContent.seq- SEQ_VALUE);
            final SDBDeviceInfo devInfo = DataCenter.Instance().GetDBDeviceInfo(info.getDevId());
            if(devInfo == null)
                return;

            final PasswordErrorDlg dialog = PasswordErrorDlg.getInstance(this);
            dialog.setErrorTips(G.ToString(devInfo.st_1_Devname), FunSDK.TS("forget_password_error_dialog_tip"));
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
                    dialog.dismiss(true);
                    String newPassword = dialog.getInputText();
                    FunSDK.DevSetLocalPwd(G.ToString(devInfo.st_0_Devmac), G.ToString(devInfo.st_4_loginName),newPassword);
                    int[] start = {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
                    mRecordPlayers[msgContent.seq- SEQ_VALUE].searchFileByTime(start,msgContent.seq);
                }
            });
            dialog.setOnDismissListener(new PasswordErrorDlg.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog,boolean flags) {
                }
            });
            dialog.setCancelable(true);
            dialog.show();
            dialog.onDestroy();
        }else {
            ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
        }
    }

    @Override
    public void onPlayInfo(String[] info, String[] times, MsgContent msgContent) {
        // Progress is ignored while the ruler is dragged, so it does not jump under the finger. It
        // also needs at least three time fields and a sender equal to the selected player's
        // handle, so other windows never move the ruler.
        if (isScroll) return;
        if (times.length >= 3 && msgContent.sender==mRecordPlayers[mSurface.getSelectedId()].getPlayHandle())
            updateTime(times);
    }
    @Override
    public void onState(int playerIdx, int chn, int state) {
        if (state == 0) {
            if (mRecordPlayers[mSurface.getSelectedId()].isFishSW360(chn)) {
                mFishEyeView.show360VR();
            }else if (mRecordPlayers[mSurface.getSelectedId()].isFishSW180(chn)){
                mFishEyeView.show180VR();
            }
        }
    
        if (state == 1) {
            if (!mRecordPlayers[mSurface.getSelectedId()].isRecord(chn)) return;
            SetImageButtonSrc(R.id.record_video, R.drawable.btn_record);
        }
        if (state == 10) {
            SetImageButtonSrc(R.id.voice_switch, R.drawable.btn_voice_normal);
        }
    }

    public void changeInterval(int interval) {
        // The model changes first, because the adapter update and getScrollParameter both read its
        // new mCount and mTimeUnit.
        mModel.changeInterval(interval);
        mAdapter.onUpdate(mModel.mList, mModel.mCount, interval);
        mHorizontalListView.setScrollParameter(getScrollParameter());
        mAdapter.notifyDataSetChanged();
    }

    private LinearLayout mFragmentLayout;
    private PlayBackByFileFragment mFileFragment;
    private SwitchFishEyeView mFishEyeView;
    private WindowManager.LayoutParams winLayoutParams;
    private long LastTime;
    /**
     * Per-window search results, keyed by sequence minus SEQ_VALUE.
     */
    private Map<Integer, char[][]> mRecordInfo;

    /**
     * Offset added to a window index to form its search sequence, and subtracted from a sequence
     * to recover the index.
     */
    private static final int SEQ_VALUE=10000;

    public void savePlayInformation(HashMap<String,PlayInformation> playInfos){
        // Stores the map as given; getPlayInformation returns that same object.
        mPlayInformation=playInfos;
    }

    public HashMap<String,PlayInformation> getPlayInformation(){
        return mPlayInformation;
    }

    /**
     * windowMode is a layout request: 0 sizes the grid from the
     * list, 1 forces one window and 4 forces four. Every existing player has its recording ended
     * and is destroyed before the arrays are rebuilt. This keeps mRecordPlayers, mCountService and
     * mTimeCount aligned by index.
     */
    public void setMultiWindows(List<PlayInfo> infos, int windowMode) {
        this.mPlayInfos = infos;

        for (int i=0;i<mRecordPlayers.length;i++){
            RecordPlayer player=mRecordPlayers[i];
            // Recording is stopped before destroy, so a long enough clip is still saved under its
            // device.
            if (player.isRecord(0)) stopRecording(i);
            player.destroy(0);
        }
        // A mode other than 0, 1 or 4 leaves the grid's view count unchanged.
        switch (windowMode){
            case 0:
                mSurface.setViewCount(getWindowsCount(mPlayInfos.size()));
                break;
            case 1:
                mSurface.setViewCount(1);
                break;
            case 4:
                mSurface.setViewCount(4);
                break;
        }
        // Mode 1 builds one player for the first entry; the other modes build one per entry, so
        // mode 4 with a single entry puts one player in a four-cell grid.
        int count = windowMode==1?1:mPlayInfos.size();
        // When auto-sizing lands on one entry, the switch icon and CurrentWindowsCount are set
        // back to single.
        if (windowMode==0&&count==1){
            mSWitchWindows.setImageResource(R.drawable.remote_playback_single);
            CurrentWindowsCount=1;
        }
        // The three arrays are rebuilt together at the same length, so every index keeps pointing
        // at the same window.
        mRecordPlayers = new RecordPlayer[count];
        mCountService = new ScheduledExecutorService[count];
        mTimeCount = new int[count];
        for (int i=0;i<count;i++){
            H264_DVR_FINDINFO mRecordFile = new H264_DVR_FINDINFO();
            mRecordFile.st_2_startTime.st_0_dwYear = calendar.get(Calendar.YEAR);
            mRecordFile.st_2_startTime.st_1_dwMonth = calendar.get(Calendar.MONTH) + 1;
            mRecordFile.st_2_startTime.st_2_dwDay = calendar.get(Calendar.DATE);
            mRecordFile.st_6_StreamType = 0;
            mRecordFile.st_0_nChannelN0 = mPlayInfos.get(i).getChannel();
            mRecordPlayers[i] = new DevRecordPlayer(this, 1, null,mRecordFile, mPlayInfos.get(i).getDevId(), mPlayInfos.get(i).getChannel());
            mRecordPlayers[i].setOnSearchResultListener(this);
            mRecordPlayers[i].setOnPlayInfoListener(this);
            mRecordPlayers[i].setOnPlayStateListener(this);
            mRecordPlayers[i].setShowErrorPwdListener(this);
        }
        mSurface.bindingPlayer(mRecordPlayers);
        mSurface.setOnMultiWndListener(this);
        // The speed label and the selected player's playback speed text go back to 1x for the new
        // set of players.
        setSpeedUiText("1x");
        // The new players have no timeline yet, so the browsed day is searched again.
        searchFile();
    }

    @Override
    public void OnDown() {

    }

    @Override
    public void OnClickEvents() {
        // The dialog is shown only when it is not already added, so a repeated tap does not add
        // the fragment twice. pause(0) is called on each player while it is open.
        if (!mDeviceListDialog.isAdded()) {
            mDeviceListDialog.show(getSupportFragmentManager(), "mDeviceListDialog");
            for (RecordPlayer player:mRecordPlayers
                 ) {
                player.pause(0);
            }
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    public void controlPlaySpeed(int speed){
        // Applies a speed code from -3 to 3 to the selected player only.
        mRecordPlayers[mSurface.getSelectedId()].setPlaySpeed(speed);
    }

    private void setSpeedUiText(String text){
        mControlSpeed.setText(text);
        ((DevRecordPlayer)mRecordPlayers[mSurface.getSelectedId()]).setPlayBackSpeed(text);
    }

    @Override
    public void onScrolled() {
        if (mHorizontalListView.getChildCount() == 0) return;
        int base = mHorizontalListView.getFirstVisiblePosition();
        int index = mHorizontalListView.getChildAt(0).getLeft() * (-1);
        int second = (index * mModel.mCount * mModel.mTimeUnit * 60) / mScreenWidth;   //第一个可见单元内已滑过的秒数
        mModel.mMinutes = base * mModel.mTimeUnit + second / 60;
        mModel.mSecond = second % 60;
        if (mFileFragment!=null)mFileFragment.showThumbByTime(mModel.getTimes());
        mScrollView.setSmoothScrollingEnabled(false);
    }

    @Override
    public void OnFingerGoScreen() {
        if (mModel.mList != null && mModel.mList.size() > 0) {
            mHandler.sendEmptyMessage(0);
            mHandler.sendEmptyMessageDelayed(1, 500);
        } else {
            isScroll = false;
        }
        if (mFileFragment!=null)mFileFragment.hideThumbByTime();
        mScrollView.setSmoothScrollingEnabled(true);
    }

    @Override
    public void OnFingerMove() {
        // Uses the same pixel-to-seconds math as onScrolled, but marks a drag and updates only the
        // label; the seek waits until the finger lifts.
        if (mHorizontalListView.getChildCount() == 0) return;
        isScroll = true;
        int base = mHorizontalListView.getFirstVisiblePosition();
        int index = mHorizontalListView.getChildAt(0).getLeft() * (-1);
        int second = (index * mModel.mCount * mModel.mTimeUnit * 60) / mScreenWidth;
        mModel.mMinutes = base * mModel.mTimeUnit + second / 60;
        mModel.mSecond = second % 60;
        mShowCurrentPosition.setText(TimeUtils.formatTimes(mModel.getTimes()));
    }

    @Override
    public void OnFling(boolean direction) {
        if (mModel.mList != null && mModel.mList.size() > 0) {
            long totalTimes=mModel.getTotalTime();
            long realSpeed = totalTimes-mModel.getTimes();
            if (realSpeed>1f/(getScrollParameter()/15f)) totalTimes=mModel.getTimes();
            if (direction){
                mModel.mMinutes=(int) (totalTimes+15)/60;
                mModel.mSecond=(int) ((totalTimes+15)%60);
            }else{
                mModel.mMinutes=(int) (totalTimes-15)/60;
                mModel.mSecond=(int) ((totalTimes-15)%60);
            }
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onCancel() {
        // A cancelled gesture only ends the drag state and hides the thumbnail, without seeking.
        isScroll = false;
        if (mFileFragment!=null)mFileFragment.hideThumbByTime();
    }

    public float getScrollParameter() {
        // Returns the pixels the ruler covers in 15 seconds. The cell width is divided as integers
        // first. Unit 60 spreads a cell over 3600 s and unit 10 over 600 s, so a 180 px cell gives
        // 0.75 and 4.5 respectively; any other unit gives 0.
        float parameter = mScreenWidth / mModel.mCount;
        if (mModel.mTimeUnit == 60) {
            parameter = parameter / 3600 * 15;
        } else if (mModel.mTimeUnit == 10) {
            parameter = parameter / 60 / 10 * 15;
        } else {
            parameter = 0f;
        }
        return parameter;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape the video fills the screen and the surrounding bars are hidden.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {//竖直
            findViewById(R.id.top_window).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom).setVisibility(View.VISIBLE);
            mWndLP.height = (int) (mScreenWidth / 1.3333334f);
            mWndLP.width = mScreenWidth;
            setLayoutParams(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {//横向
            findViewById(R.id.top_window).setVisibility(View.GONE);
            findViewById(R.id.bottom).setVisibility(View.GONE);
            mWndLP.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mWndLP.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            setLayoutParams(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back returns to portrait instead of leaving. Forcing portrait locks the
        // orientation, so message 2 gives control back to the sensor 1000 ms later.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setLayoutParams(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mHandler.sendEmptyMessageDelayed(2,1000);

        } else {
            super.onBackPressed();
        }
    }

    public void setLayoutParams(int orientation){
        // Landscape puts the fish-eye switch at the left edge, centred vertically, and portrait
        // puts it bottom-left. Any other value, or no switch yet, changes nothing.
        if (mFishEyeView!=null){
            switch (orientation){
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    mLayoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL|Gravity.START);
                    mFishEyeView.setLayoutParams(mLayoutParams);
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    mLayoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.START);
                    mFishEyeView.setLayoutParams(mLayoutParams);
                    break;
            }

        }
    }

    public void setFourWindows() {
        // The grid shows no speed bar and no fish-eye switch.
        adjustPlaySpeed.setVisibility(View.GONE);
        mLayout.removeView(mFishEyeView);
    }

    public void setSingleWindow() {
        rebuildFishEyeView();
    }

    public void initFishEyeLayout() {
        // Creates a switch bound to the selected player and sets its bottom-left placement; the
        // caller must add it to the frame.
        mFishEyeView= new SwitchFishEyeView(this,mRecordPlayers[mSurface.getSelectedId()]);
        mLayoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.START);
        mFishEyeView.setLayoutParams(mLayoutParams);
    }

    private void rebuildFishEyeView() {
        // Removing first means the later addView never gets a view that still has a parent. The
        // switch is recreated only when it is bound to a different player than the selected one,
        // then pointed at that player's device and channel. mFishEyeView must already exist.
        mLayout.removeView(mFishEyeView);
        if (!mFishEyeView.getPlayer().equals(mRecordPlayers[mSurface.getSelectedId()])){
            initFishEyeLayout();
            mLayout.addView(mFishEyeView);
        }else{
            mLayout.addView(mFishEyeView);
        }
        mFishEyeView.setFishShow(mRecordPlayers[mSurface.getSelectedId()].GetOptDevSN(),mRecordPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel());
    }


    @Override
    public void onLive(boolean isLiveShow) {
    }

    @Override
    public void onPageScrollStateChanged(int current, int position) {
        onSelectedWnd(position,true);
        onSelectedWnd(current,false);
        if (mRecordPlayers[mSurface.getSelectedId()].getPlayState(0)==XMMediaPlayer.STATE_PAUSE){
            SetImageViewSrc(R.id.control_play,R.drawable.btn_play_highlighted);
        }else {
            SetImageViewSrc(R.id.control_play,R.drawable.btn_play_normal);
        }
        if (mSurface.isSingleWnd()){
            rebuildFishEyeView();
        }else {
            mLayout.removeView(mFishEyeView);
        }
    }

    @Override
    public boolean isSeekToFirstPlay() {
        return false;
    }

    @Override
    public boolean isSeekToLastPlay() {
        return false;
    }

    @Override
    public boolean isUnNormalPlay() {
        return false;
    }

    @Override
    public boolean isSortFileShow() {
        return false;
    }

    @Override
    public void onShowErrorPwd(String sDevSn) {
        if (sDevSn==null) return;
        for (RecordPlayer recordPlayer:mRecordPlayers
             ) {
            if (sDevSn.equals(recordPlayer.GetOptDevSN())){
                recordPlayer.stop(0);
                recordPlayer.restart(0);
            }
        }
        DataCenter.Instance().clearShowErrorPwd();
    }

    @Override
    public void onBackClickListener() {
        for (RecordPlayer recordPlayer:mRecordPlayers
            ) {
            recordPlayer.pause(0);
        }
    }

    @Override
    public void onSeekToTime(java.lang.Class<?> cls, int timeValue) {
        int times = FunSDK.ToTimeType(new int[]{calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH),0,0,0})+timeValue;
        mRecordPlayers[mSurface.getSelectedId()].seekToTime(timeValue, times);
        updateTime(timeValue);
    }

    /**
     * 根据视频数量计算窗口数量
     * */
    private int getWindowsCount(int videoCount){
        // 1 maps to 1 and 2 to 4 map to 4; anything else, including 0 and 5 or more, returns 0.
        int windowsCount=0;
        if (videoCount==1) {
            windowsCount=1;
        }else if (videoCount<=4){
            windowsCount=4;
        }
        return windowsCount;
    }
}
