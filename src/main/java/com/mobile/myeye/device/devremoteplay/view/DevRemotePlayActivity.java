/*
 * Drives the playback screen for recorded video, from a device or from cloud storage, across one
 * or more panes of a NewMultiWinLayout. MyOnCreate builds the views, and initData then creates a
 * DevRemotePlayPresenter and one RecordPlayer per window. Every player and widget callback is
 * wired to that presenter, which calls back into this activity through the IDevRemotePlayView
 * methods. The array mRecordPlayers is indexed by window id, and most actions target the entry at
 * mSurface.getSelectedId(). File searches tag each window with DevRemotePlayPresenter.SEQ_VALUE
 * plus its index, and SDK replies find their window through that tag or through ex.seq. A
 * scrolling HorizontalListView timeline and the presenter's PlayBackByTimeModel convert between
 * seconds of the day and scroll offsets, while the lifecycle methods stop, re-search and destroy
 * the players.
 */
package com.mobile.myeye.device.devremoteplay.view;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.bean.HandleConfigData;
import com.lib.bean.PlayInformation;
import com.lib.bean.SystemFunctionBean;
import com.lib.bean.cloudmedia.CloudMediaFilesBean;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.R;
import com.mobile.myeye.adapter.HorizontalListViewAdapter;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.device.devremoteplay.contract.DevRemotePlayContract;
import com.mobile.myeye.device.devremoteplay.presenter.DevRemotePlayPresenter;
import com.mobile.myeye.dialog.CalendarPopDlg;
import com.mobile.myeye.dialog.DeviceListDialog;
import com.mobile.myeye.entity.PlayInfo;
import com.mobile.myeye.fragment.PlayBackByFileFragment;
import com.mobile.myeye.manager.AutoHideAnimManager;
import com.mobile.myeye.media.XMMediaPlayer;
import com.mobile.myeye.media.playback.CloudRecordPlayer;
import com.mobile.myeye.media.playback.DevRecordPlayer;
import com.mobile.myeye.media.playback.RecordPlayer;
import com.mobile.myeye.model.PlayBackByTimeModel;
import com.mobile.myeye.setting.faceentry.utils.BitmapUtils;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.utils.ShareToPlatform;
import com.mobile.myeye.widget.HorizontalListView;
import com.mobile.myeye.widget.NewMultiWinLayout;
import com.mobile.myeye.widget.SwitchFishEyeView;
import com.mobile.utils.TimeUtils;
import com.ui.base.APP;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives the day chosen in CalendarPopDlg through onDate.
 */
public class DevRemotePlayActivity extends BaseActivity implements DevRemotePlayContract.IDevRemotePlayView,
        CalendarPopDlg.OnCalendarListener {

    private XTitleBar mTitle;
    private TextView mTimePicker;
    private HorizontalListView mHorizontalListView;
    private TextView mShowCurrentPosition;
    private HorizontalListViewAdapter mAdapter;
    private FrameLayout mCursorLayout;
    private DeviceListDialog mDeviceListDialog;

    private ImageButton mControlSpeed, mIbStreamType;
    /**
     * Speed picker bar. ib_play_speed toggles it, and each speed button, full screen, four-window
     * mode and a double tap outside single-window mode hide it again.
     */
    private LinearLayout adjustPlaySpeed;
    private LinearLayout mFragmentLayout, mLayoutStreamType;
    private TextView mTvStreamType;

    private NewMultiWinLayout mSurface;
    private ImageView mShareIv;
    private RelativeLayout mShareLayout;

    private ScrollView mScrollView;

    private PlayBackByFileFragment mFileFragment;

    /**
     * Mirrored into mAutoHideAnimManager.isFullScreen by setFullScreen and quitFullScreen;
     * img_back reads it to decide whether to leave full screen.
     */
    private boolean isFullScreen;
    /**
     * Window attributes read once in initView and reused by onResume to raise the screen
     * brightness.
     */
    private WindowManager.LayoutParams winLayoutParams;

    /**
     * One player per window, indexed by the window id that mSurface reports. setMultiWindows
     * replaces the whole array, so entries must not be cached across a window-mode change.
     */
    private RecordPlayer[] mRecordPlayers;
    /**
     * Display width in pixels, sampled once at creation. It sizes the video area and converts
     * between timeline pixels and seconds, and nothing updates it after rotation.
     */
    private int mScreenWidth;
    private Calendar mCalendar;
    /**
     * Taken from the isCloud extra. It picks CloudRecordPlayer over DevRecordPlayer in initData
     * and hides the file list in both searchFile variants.
     */
    private boolean mIsCloud;
    private FrameLayout mLayout;
    /**
     * Layout params of mLayout, edited in place to switch between the 16:9 portrait height and
     * full screen.
     */
    private RelativeLayout.LayoutParams mWndLP;
    /**
     * One-shot flag. searchByFileResultPlay sets it when it seeks on its own for cloud records,
     * and the next seekToTimePlay clears it and returns without seeking.
     */
    private boolean mSeekByFile;

    /**
     * Watches the system auto-rotate setting. It is registered in onResume and unregistered in
     * onDestroy.
     */
    private RotationObserver mObserver;

    /**
     * Device id and channel for the first window, handed to the presenter in initData.
     */
    private List<PlayInfo> mPlayInfos;
    private DevRemotePlayContract.IDevRemotePlayPresenter mDevRemotePlayPresenter;

    private TextView mTvDateSelected;
    private ImageView mIvDateSelect;
    private ImageView mIvRecordTypeTip;
    /**
     * Set in onStop after all players are stopped. onStart then re-runs the file search for every
     * window and clears it.
     */
    private boolean isBackstage;
    private SwitchFishEyeView mFishEyeView;
    private FrameLayout.LayoutParams mFlp;

    /**
     * Path of the last capture or recording reported to onMediaSave. A share consumes it, so each
     * saved file is shared at most once.
     */
    private String mSharePath;

    /**
     * Only stored and returned here, through savePlayInformation and getPlayInformation.
     */
    private HashMap<String, PlayInformation> mPlayInformation;

    private AutoHideAnimManager mAutoHideAnimManager;

    /**
     * Message id of the one-second recording timer run by mHandler.
     */
    private static final int RECORDING_TIME = 111;
    /**
     * Created on the thread that builds the activity, so its timer messages and the Runnables that
     * RotationObserver posts run there. While RECORDING_TIME is queued, each tick copies
     * getRecordTime of the selected player into setRecordingTime and queues the next tick one
     * second later. montage starts the loop, and both montage and stopRecording remove it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == RECORDING_TIME) {
                // The selected window is read again on every tick, so changing the selection while
                // recording moves the timer to the newly selected player.
                int time = (int) mRecordPlayers[mSurface.getSelectedId()].getRecordTime();
                mRecordPlayers[mSurface.getSelectedId()].setRecordingTime(time);
                mHandler.sendEmptyMessageDelayed(RECORDING_TIME, 1000L);
            }
        }
    };

    /**
     * mCalendar is created before initData, which overwrites its fields from the intent extras and
     * hands it to the presenter.
     */
    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dev_remote_play_activity);
        isListenAllBtns = false;
        mCalendar = Calendar.getInstance();
        initView();
        initData();
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        winLayoutParams = getWindow().getAttributes();
        mTitle = findViewById(R.id.remote_play_title);

        mSurface = findViewById(R.id.mywndviews);
        mCursorLayout = findViewById(R.id.banner_fl);
        mTimePicker = findViewById(R.id.tv_date);
        // The date text and the current-position text below are drawn underlined and anti-aliased
        // to mark them as tappable.
        mTimePicker.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTimePicker.getPaint().setAntiAlias(true);

        mLayout = findViewById(R.id.fl);
        mShowCurrentPosition = findViewById(R.id.tv_tip);
        mShowCurrentPosition.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mShowCurrentPosition.getPaint().setAntiAlias(true);

        adjustPlaySpeed = findViewById(R.id.control_speed_bar);
        // The timeline is built in code and inserted at index 0 of banner_fl, so it draws beneath
        // any children the layout declares in that frame.
        mHorizontalListView = new HorizontalListView(this, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mHorizontalListView.setLayoutParams(lp);
        mCursorLayout.addView(mHorizontalListView, 0);
        mDeviceListDialog = new DeviceListDialog();
        mControlSpeed = findViewById(R.id.ib_play_speed);

        mFragmentLayout = findViewById(R.id.remote_activity_ll_fragment);
        // The file-list fragment is declared in the layout, so it is looked up by id rather than
        // added.
        mFileFragment = (PlayBackByFileFragment) getSupportFragmentManager().findFragmentById(R.id.record_by_file_fragment);
        mScrollView = findViewById(R.id.scrollView);
        mLayoutStreamType = findViewById(R.id.ll_record_stream_type);
        mIbStreamType = findViewById(R.id.record_stream_type);
        mTvStreamType = findViewById(R.id.tv_record_stream_type);
        mIvRecordTypeTip = findViewById(R.id.iv_record_type_tip);
        mIvDateSelect = findViewById(R.id.iv_date_select);
        mTvDateSelected = findViewById(R.id.tv_date_selected);
        mShareLayout = findViewById(R.id.share_rl);
        mShareIv = findViewById(R.id.share_iv);
        // The activity itself is the listener for all these views, and OnClicked below switches on
        // the same ids.
        mShareLayout.setOnClickListener(this);
        mIvRecordTypeTip.setOnClickListener(this);
        mIvDateSelect.setOnClickListener(this);
        mTvDateSelected.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        mTimePicker.setOnClickListener(this);
        findViewById(R.id.control_play_full).setOnClickListener(this);
        findViewById(R.id.voice_switch_full).setOnClickListener(this);
        findViewById(R.id.capture_picture_full).setOnClickListener(this);
        findViewById(R.id.record_video_full).setOnClickListener(this);
        findViewById(R.id.record_video).setOnClickListener(this);
        findViewById(R.id.capture_picture).setOnClickListener(this);
        findViewById(R.id.control_play).setOnClickListener(this);
        findViewById(R.id.ib_play_speed).setOnClickListener(this);
        findViewById(R.id.voice_switch).setOnClickListener(this);
        findViewById(R.id.record_stream_type).setOnClickListener(this);
        findViewById(R.id.tv_record_stream_type).setOnClickListener(this);
        findViewById(R.id.iv_day_after).setOnClickListener(this);
        findViewById(R.id.iv_day_before).setOnClickListener(this);
        findViewById(R.id.switch_window).setOnClickListener(this);

        findViewById(R.id.negative_speed_8).setOnClickListener(this);
        findViewById(R.id.negative_speed_4).setOnClickListener(this);
        findViewById(R.id.negative_speed_2).setOnClickListener(this);
        findViewById(R.id.positive_speed_1).setOnClickListener(this);
        findViewById(R.id.positive_speed_2).setOnClickListener(this);
        findViewById(R.id.positive_speed_4).setOnClickListener(this);
        findViewById(R.id.positive_speed_8).setOnClickListener(this);

        mTitle.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftclick() {
                DevRemotePlayActivity.this.finish();
            }
        });
        mTitle.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // With auto-rotate on, orientation control goes back to the sensor after 3 s so
                // the phone can rotate out of landscape again; with it off, the screen stays
                // landscape until back or img_back.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换成横屏
                if (getSystemSettingAccelerometer() == 1) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }, 3000);
                }
            }
        });
    }

    private void initData() {
        mAutoHideAnimManager = new AutoHideAnimManager(this);
        mAutoHideAnimManager.setCanAutoHide(true);
        mAutoHideAnimManager.addAutoHideView(findViewById(R.id.control_bar_full), 3);
        mObserver = new RotationObserver(mHandler);

        //获取日历
        int year = getIntent().getIntExtra("year", mCalendar.get(Calendar.YEAR));
        int month = getIntent().getIntExtra("month", mCalendar.get(Calendar.MONTH));
        int day = getIntent().getIntExtra("day", mCalendar.get(Calendar.DAY_OF_MONTH));
        int hour = getIntent().getIntExtra("hour", mCalendar.get(Calendar.HOUR_OF_DAY));
        int min = getIntent().getIntExtra("min", mCalendar.get(Calendar.MINUTE));
        int sec = getIntent().getIntExtra("sec", mCalendar.get(Calendar.SECOND));
        // Each missing extra falls back to the current value of that field, so an intent carrying
        // only year, month and day plays that day from the current time of day. The month extra is
        // zero-based, like Calendar.MONTH.
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, min);
        mCalendar.set(Calendar.SECOND, sec);
        // Cloud playback also gets a channel title below. For example, channel 0 gives CH-01,
        // channel 8 gives CH-09 and channel 9 gives CH-10, because channels below 9 are
        // zero-padded to two digits after adding one.
        mIsCloud = getIntent().getBooleanExtra("isCloud", false);
        String devId = getIntent().getStringExtra("devId");
        int channel = getIntent().getIntExtra("chn", -1);

        if (mIsCloud) {
            String title;
            if (channel < 9) {
                title = FunSDK.TS("CloudVideo") + "-CH-0" + (channel + 1);
            } else {
                title = FunSDK.TS("CloudVideo") + "-CH-" + (channel + 1);
            }

            mTitle.setTitleText(title);
        }

        mPlayInfos = new ArrayList<PlayInfo>();
        // An explicit devId and chn become the DataCenter's current device and channel. Otherwise
        // the window plays whatever device and channel DataCenter already holds.
        if (devId != null && channel != -1) {
            DataCenter.Instance().strOptDevID = devId;
            DataCenter.Instance().nOptChannel = channel;
            mPlayInfos.add(new PlayInfo(channel, devId));
        } else {
            mPlayInfos.add(new PlayInfo(DataCenter.Instance().nOptChannel, DataCenter.Instance().strOptDevID));
        }

        String startTime = getIntent().getStringExtra("startTime");
        // The presenter receives the calendar and the window list. The timeline's scroll listener
        // and the device list's back listener both go straight to the presenter.
        mDevRemotePlayPresenter = new DevRemotePlayPresenter(startTime, this, mCalendar, mPlayInfos);
        mHorizontalListView.setOnScrollListener(mDevRemotePlayPresenter);
        mDeviceListDialog.setOnBackClickListener(mDevRemotePlayPresenter);


        mDevRemotePlayPresenter.initHandler();
        // The label shows the presenter's day with a one-based month and no zero padding, and the
        // date picker text copies it.
        mTvDateSelected.setText(mDevRemotePlayPresenter.getCalendar().get(Calendar.YEAR) + "-"
                + (mDevRemotePlayPresenter.getCalendar().get(Calendar.MONTH) + 1) + "-"
                + mDevRemotePlayPresenter.getCalendar().get(Calendar.DATE));
        mTimePicker.setText(mTvDateSelected.getText());

        /*创建视频播放窗口*/
        mSurface.setViewCount(getWindowsCount(mDevRemotePlayPresenter.getCount()));
        mSurface.setMultiWinClickListener(mDevRemotePlayPresenter);
        // The array length comes from the presenter's count, while the loop below fills one entry
        // per PlayInfo. setViewCount maps that count to 1 or 4 panes through getWindowsCount.
        mRecordPlayers = new RecordPlayer[mDevRemotePlayPresenter.getCount()];
        List<PlayInfo> playInfos = mDevRemotePlayPresenter.getPlayInfo();

        if (playInfos != null && playInfos.size() > 0) {
            // The activity is marked current and the search progress dialog is shown before any
            // search is issued.
            APP.SetCurActive(this);
            setProgressNet(true, FunSDK.TS("Search_File"));
            for (int i = 0; i < playInfos.size(); i++) {
                // The search info carries only the day, with a one-based month. Stream type 0 is
                // requested and the channel comes from the window's PlayInfo.
                H264_DVR_FINDINFO recordInfo = new H264_DVR_FINDINFO();
                recordInfo.st_2_startTime.st_0_dwYear = mDevRemotePlayPresenter.getCalendar().get(Calendar.YEAR);
                recordInfo.st_2_startTime.st_1_dwMonth = mDevRemotePlayPresenter.getCalendar().get(Calendar.MONTH) + 1;
                recordInfo.st_2_startTime.st_2_dwDay = mDevRemotePlayPresenter.getCalendar().get(Calendar.DATE);
                recordInfo.st_6_StreamType = 0;
                recordInfo.st_0_nChannelN0 = playInfos.get(i).getChannel();
                // Cloud windows search at once. Device windows do not search here; OnFunSDKResult
                // calls searchFile for them after the SupportExtRecord reply, once the stream type
                // is known.
                if (mIsCloud) {
                    mFileFragment.setDevId(playInfos.get(i).getDevId(), playInfos.get(i).getChannel(), 1);
                    mRecordPlayers[i] = new CloudRecordPlayer(
                            this,
                            1,
                            new CloudMediaFilesBean(mCalendar),
                            playInfos.get(i).getDevId(),
                            playInfos.get(i).getChannel()
                    );
                    searchFile(i);
                } else {
                    mRecordPlayers[i] = new DevRecordPlayer(
                            this,
                            1,
                            null,
                            recordInfo,
                            playInfos.get(i).getDevId(),
                            playInfos.get(i).getChannel());
                    // The trailing i tags both requests with the window index. OnFunSDKResult
                    // reads it back as ex.seq to choose the player to configure.
                    FunSDK.DevCmdGeneral(GetId(), mRecordPlayers[i].GetOptDevSN(), 1360, "SupportExtRecord", -1, 5000, null, 1, i);
                    FunSDK.DevGetConfigByJson(GetId(), mRecordPlayers[i].GetOptDevSN(), "SystemFunction", 4096, -1, 5000, i);
                }
                // Each player reports search results, play info, state changes, password errors
                // and saved media to the presenter rather than to the activity.
                mRecordPlayers[i].setOnSearchResultListener(mDevRemotePlayPresenter);
                mRecordPlayers[i].setOnPlayInfoListener(mDevRemotePlayPresenter);
                mRecordPlayers[i].setOnPlayStateListener(mDevRemotePlayPresenter);
                mRecordPlayers[i].setShowErrorPwdListener(mDevRemotePlayPresenter);
                mRecordPlayers[i].setMediaSaveListener(mDevRemotePlayPresenter);
            }
        }
        // The surface is bound only after the loop, so it receives fully built players and their
        // listeners.
        mSurface.bindingPlayer(mRecordPlayers);
        mSurface.setOnMultiWndListener(mDevRemotePlayPresenter);
        mSurface.setOnPageChangeListener(mDevRemotePlayPresenter);

        // The adapter draws the model's list with mCount cells across the screen width, each cell
        // covering mTimeUnit minutes.
        mAdapter = new HorizontalListViewAdapter(this,
                mDevRemotePlayPresenter.getModel().mList, mScreenWidth, mDevRemotePlayPresenter.getModel().mCount,
                mDevRemotePlayPresenter.getModel().mTimeUnit, mIsCloud);
        mHorizontalListView.setAdapter(mAdapter);
        mHorizontalListView.setScrollParameter(mDevRemotePlayPresenter.getScrollParameter());

        mFileFragment.setOnPlayBackListener(mDevRemotePlayPresenter);
        mFileFragment.setOnSearchByFileResultListener(mDevRemotePlayPresenter);
        mWndLP = (RelativeLayout.LayoutParams) mLayout.getLayoutParams();
        // The video area is 16:9 at full width. For example, a 1080 px wide screen gives 1080 /
        // 1.7777778 = 607.5, stored as 607.
        mWndLP.height = (int) (mScreenWidth / (16 / 9f));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The observer is registered on each resume and removed only in onDestroy.
        mObserver.startObserver();
        // The requested orientation follows the system setting: a value of 0 locks portrait and
        // any other value hands rotation to the sensor.
        if (getSystemSettingAccelerometer() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); //自动
        }

        // Clears the DataCenter's password-error record on each resume.
        DataCenter.Instance().clearShowErrorPwd();

        // Every paused player has its recording closed and then gets pause(0).
        // SingleTapConfirmedPlay makes the same call on a paused player and then shows the play
        // icon, so here it resumes paused windows after the screen returns.
        for (int i = 0; i < mRecordPlayers.length; i++) {
            RecordPlayer player = mRecordPlayers[i];
            if (player.getPlayState(0) == XMMediaPlayer.STATE_PAUSE) {
                if (player.isRecord(0)) {
                    stopRecording(i);
                }
                player.pause(0);
            }
        }

        // In single-window mode the fish-eye switcher is refreshed for the selected player's
        // device and channel.
        if (mSurface.isSingleWnd()) {
            mFishEyeView.setFishShow(mRecordPlayers[mSurface.getSelectedId()].GetOptDevSN(),
                    mRecordPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel());
        }

        // With the is_auto_brightest setting on, the window brightness is the system brightness
        // plus 0.1, capped at 1. For example, a system value of 128 gives 128 / 255 + 0.1 ≈ 0.60,
        // while 255 gives 1.1, capped to 1.0.
        if (SPUtil.getInstance(DevRemotePlayActivity.this).getSettingParam("is_auto_brightest", false)) {
            int cur = MyUtils.getSystemBrightness(DevRemotePlayActivity.this);
            float f = (float) cur / 255.0F;
            f = f + 0.1f;
            winLayoutParams.screenBrightness = Math.min(f, 1.0f);
            getWindow().setAttributes(winLayoutParams);
        }
    }

    @Override
    protected void onStart() {
        Log.e("lmy", "DevRemoteActivity onStart");
        super.onStart();
        if (isBackstage) {
            searchFile();
            isBackstage = false;
        }
    }

    /**
     * Places the fish-eye switcher inside mLayout: 0 puts it at start and vertical center, 1 at
     * start and bottom, and any other value changes nothing. Nothing happens while mFishEyeView is
     * null.
     */
    public void setLayoutParams(int gravity) {
        if (mFishEyeView != null) {
            switch (gravity) {
                case 0:
                    mFlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
                    mFishEyeView.setLayoutParams(mFlp);
                    break;
                case 1:
                    mFlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
                    mFishEyeView.setLayoutParams(mFlp);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The full-screen state follows the actual orientation, so the sensor, the title button and
     * onBackPressed all switch layouts through this one place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            quitFullScreen();
        } else if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            setFullScreen();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shows only the video and the full-screen control bar, hides the title, scroll area, portrait
     * controls, date row and speed bar, and stretches the video area to match parent in both
     * directions.
     */
    private void setFullScreen() {
        findViewById(R.id.img_back).setVisibility(View.VISIBLE);
        findViewById(R.id.control_bar_full).setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.GONE);
        findViewById(R.id.scrollView).setVisibility(View.GONE);
        findViewById(R.id.control_bar).setVisibility(View.GONE);
        findViewById(R.id.rl_date_select).setVisibility(View.GONE);
        adjustPlaySpeed.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mWndLP.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mWndLP.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        isFullScreen = true;
        // The auto-hide manager keeps its own copy of the full-screen flag and is allowed to hide
        // the full-screen controls again.
        mAutoHideAnimManager.isFullScreen = isFullScreen;
        mAutoHideAnimManager.hideOrShow(false, 10L);
        mAutoHideAnimManager.setCanAutoHide(true);
    }

    /**
     * Undoes setFullScreen. The video area goes back to the screen width, and its height uses the
     * same 16:9 ratio as initData.
     */
    private void quitFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.img_back).setVisibility(View.GONE);
        findViewById(R.id.control_bar_full).setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);
        findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
        findViewById(R.id.control_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_date_select).setVisibility(View.VISIBLE);
        mWndLP.height = (int) (mScreenWidth / 1.7777778f);
        mWndLP.width = mScreenWidth;
        // The fish-eye switcher returns to the bottom-start position.
        setLayoutParams(1);

        isFullScreen = false;
        mAutoHideAnimManager.isFullScreen = isFullScreen;
        mAutoHideAnimManager.reset();
    }

    /**
     * 返回键强制变成竖屏
     */
    @Override
    public void onBackPressed() {
        // In landscape, a back press only returns to portrait, pins the fish-eye switcher to the
        // bottom and asks the presenter to handle message 2 one second later. A back press in
        // portrait finishes as usual.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setLayoutParams(1);
            mDevRemotePlayPresenter.sendHandlerDelayed(2, 1000L);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        Log.e("lmy", "DevRemoteActivity onStop");
        for (RecordPlayer player : mRecordPlayers) {
            player.stop(0);
        }
        super.onStop();
        isBackstage = true;
    }

    @Override
    protected void onPause() {
        Log.e("lmy", "DevRemoteActivity onPause");
        if (mRecordPlayers[mSurface.getSelectedId()].isRecord(0)) {
            stopRecording(mSurface.getSelectedId());
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.e("lmy", "DevRemoteActivity onDestroy");
        mObserver.stopObserver();
        for (RecordPlayer player : mRecordPlayers) {
            player.destroy(0);
            player.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void setListener() {
        mFishEyeView = new SwitchFishEyeView(this);
        mFishEyeView.setCurrentPlayer(mRecordPlayers[mSurface.getSelectedId()]);
        mFlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        mLayout.addView(mFishEyeView, mFlp);
    }

    //通过时间进行拖动
    @Override
    public void seekToTime() {
        // Seeks the selected window to the model's position. The base is midnight of the
        // presenter's day, and model.getTimes() adds seconds of the day, so 3600 lands at
        // 01:00:00. The timeline is then moved to match.
        Calendar calendar = mDevRemotePlayPresenter.getCalendar();
        PlayBackByTimeModel model = mDevRemotePlayPresenter.getModel();
        int[] time = {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0};
        int absoluteTime = FunSDK.ToTimeType(time) + model.getTimes();
        mRecordPlayers[mSurface.getSelectedId()].seekToTime(model.getTimes(), absoluteTime);
        updateTimeLong(model.getTimes());
    }

    @Override
    public void seekToTimePlay(int result) {
        // A call that arrives while mSeekByFile is set is swallowed once, so the seek that
        // searchByFileResultPlay already made for cloud records is not replaced.
        if (mSeekByFile) {
            mSeekByFile = false;
            return;
        }
        Calendar calendar = mDevRemotePlayPresenter.getCalendar();
        PlayBackByTimeModel model = mDevRemotePlayPresenter.getModel();
        int[] time = {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0};
        // When the presenter has a start time, the base moves from midnight to the calendar's
        // hour, minute and second, so model.getTimes() counts from that moment.
        if (mDevRemotePlayPresenter.getStartTime() != null) {
            time[3] = calendar.get(Calendar.HOUR_OF_DAY);
            time[4] = calendar.get(Calendar.MINUTE);
            time[5] = calendar.get(Calendar.SECOND);
        }

        int absoluteTime = FunSDK.ToTimeType(time) + model.getTimes();
        for (int i = 0; i < mRecordPlayers.length; i++) {
            // Only the window whose search tag equals SEQ_VALUE plus its index is sought, so a
            // reply for one window never moves the others.
            if (result == DevRemotePlayPresenter.SEQ_VALUE + i) {
                mRecordPlayers[i].seekToTime(model.getTimes(), absoluteTime);
            }
        }
        updateTimeLong(model.getTimes());
    }

    @Override
    public boolean isRequestExRecordResult(int result) {
        // Returns true only when the tagged window is on stream type 1 and is still flagged to
        // fall back to the main stream. A tag that matches no window gives false.
        boolean ret = false;
        for (int i = 0; i < mRecordPlayers.length; i++) {
            if (result == DevRemotePlayPresenter.SEQ_VALUE + i) {
                ret = mRecordPlayers[i].getStreamType() == 1 && mRecordPlayers[i].isNeedSearchMain();
            }
        }
        return ret;
    }

    //主动搜索录像
    @Override
    public void searchMainRecord(int result) {
        // Moves the tagged window to stream type 0, clears its fall-back flag so this runs at most
        // once per window until the flag is set again, and searches again. The HD label is updated
        // only when that window is selected.
        for (int i = 0; i < mRecordPlayers.length; i++) {
            if (result == DevRemotePlayPresenter.SEQ_VALUE + i) {
                mRecordPlayers[i].setStreamType(0);
                mRecordPlayers[i].setNeedSearchMain(false);
                if (i == mSurface.getSelectedId()) {
                    mIbStreamType.setImageResource(R.drawable.playback_hd_selector);
                    mTvStreamType.setText(FunSDK.TS("TR_HD"));
                }
                searchFile(i);
            }
        }
    }

    @Override
    public int getScreenWidth() {
        return mScreenWidth;
    }

    @Override
    public void changeIntervalPlay(int interval) {
        // The model rebuilds its list for the new interval in minutes, and the adapter and the
        // timeline's scroll parameters are refreshed from it before the redraw.
        PlayBackByTimeModel model = mDevRemotePlayPresenter.getModel();
        model.changeInterval(interval);
        mAdapter.onUpdate(model.mList, model.mCount, interval);
        mHorizontalListView.setScrollParameter(mDevRemotePlayPresenter.getScrollParameter());
        mAdapter.notifyDataSetChanged();
    }

    //根据播放时间更新时间轴位置和时间显示
    @Override
    public void updateTimeLong(long time) {
        // Moves the timeline and the labels to a time given in seconds of the day. For example,
        // 3725 s gives second 5, 62 minutes in total, hour 1 and minute 2. With mTimeUnit 10 and,
        // say, 6 cells on a 1080 px screen, each cell is 180 px, so u = 6, v = 2, segCount ≈ 2.083
        // and a = 37, and the list scrolls to 6 × 180 + 37 = 1117.
        PlayBackByTimeModel model = mDevRemotePlayPresenter.getModel();
        model.mSecond = (int) (time % 60);

        int minutesAll = (int) (time / 60);
        int hour = (int) (time / 60 / 60);
        int minute = (int) ((time % 3600) / 60);

        model.setTotalTime((int) time);

        //计算时间轴的滚动偏移
        int u = minutesAll / model.mTimeUnit;

        int v = minutesAll % model.mTimeUnit;
        float segCount = v + ((float) model.mSecond / 60f);
        // Pixel width of one cell; integer division drops the remainder, so mCount cells may fall
        // a few pixels short of the screen.
        int lenOfSingle = mScreenWidth / model.mCount;
        int a = (int) (segCount * lenOfSingle / model.mTimeUnit);
        mHorizontalListView.scrollTo((u * lenOfSingle) + a);
        String times = TimeUtils.formatTimes(hour, minute, model.mSecond);
        mShowCurrentPosition.setText(times);
        // The file list is told the same position so it can follow playback.
        if (mFileFragment != null) {
            mFileFragment.onUpdateTime((int) TimeUtils.getLongTimes(hour, minute, model.mSecond));
        }
    }

    @Override
    public void onScrollPlay() {
        PlayBackByTimeModel model = mDevRemotePlayPresenter.getModel();
        // Nothing is computed with no cells laid out or no record data for the day.
        if (mHorizontalListView.getChildCount() == 0) return;
        if (!model.hasRecordData) return;
        int scrollX = mHorizontalListView.getFirstVisiblePosition();
        View child0 = mHorizontalListView.getChildAt(0);
        // The hidden part of the first visible cell becomes seconds. For example, a left edge at
        // -90 px with 6 cells of 10 minutes on 1080 px gives 90 × 6 × 10 × 60 / 1080 = 300 s. With
        // first visible position 3, that is 3 × 10 + 5 = 35 minutes and 0 seconds.
        int sum = (child0.getLeft() * -1) * model.mCount * model.mTimeUnit * 60 / mScreenWidth;

        model.mMinutes = scrollX * model.mTimeUnit + (sum / 60);
        model.mSecond = sum % 60;

        if (mFileFragment != null) {
            int[] time = {mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1,
                    mCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0};
            // This uses mCalendar, not the presenter's calendar, as the day base, then adds the
            // model's seconds to get the absolute time for the thumbnail.
            int absoluteTime = FunSDK.ToTimeType(time) + model.getTimes();
            mFileFragment.showThumbByTime(absoluteTime);
        }
        // Smooth scrolling of the outer ScrollView stays off while the timeline is dragged.
        // OnFingerGoScreenPlay turns it back on.
        mScrollView.setSmoothScrollingEnabled(false);
    }

    @Override
    public void onBackPlay() {
        for (RecordPlayer player : mRecordPlayers) {
            player.pause(0);
        }
    }

    @Override
    public void OnFingerMovePlay() {
        PlayBackByTimeModel model = mDevRemotePlayPresenter.getModel();
        if (mHorizontalListView.getChildCount() == 0) {
            return;
        }
        // Marks a drag in progress, which makes onPlayInfoRecord ignore progress reports, so
        // playback cannot pull the timeline back from under the finger.
        mDevRemotePlayPresenter.setScrollPlay(true);
        int scrollX = mHorizontalListView.getFirstVisiblePosition();
        View child0 = mHorizontalListView.getChildAt(0);
        int sum = (child0.getLeft() * -1) * model.mCount * model.mTimeUnit * 60
                / mScreenWidth;

        model.mMinutes = scrollX * model.mTimeUnit + (sum / 60);
        model.mSecond = sum % 60;

        mShowCurrentPosition.setText(TimeUtils.formatTimes(model.getTimes()));
    }

    @Override
    public void OnClickEventsPlay() {
        // The isAdded guard keeps a second tap from showing the same dialog again. Every window is
        // paused while the device list is open.
        if (!mDeviceListDialog.isAdded()) {
            mDeviceListDialog.show(getSupportFragmentManager(), "mDeviceListDialog");
            for (RecordPlayer player : mRecordPlayers) {
                player.pause(0);
            }
        }
    }

    @Override
    public void notifyDataPlay() {
        mAdapter.notifyDataSetChanged();
        if (mIsCloud) {
            CloudMediaFilesBean cloud = ((CloudRecordPlayer) mRecordPlayers[0]).getCloudMediaFiles();
            if ((cloud.fileList != null && cloud.fileList.size() > 0)) {
                mFileFragment.setData(cloud.cloudMediaInfoToH264FileData());
                mFileFragment.setShow(true);
            }
        }
    }

    @Override
    public void recordSearchFilePlay(int[] time, int result) {
        // The window index is recovered from the tag; for example, SEQ_VALUE + 2 searches with
        // window 2.
        mRecordPlayers[result - DevRemotePlayPresenter.SEQ_VALUE].searchFileByTime(time, result);
    }

    @Override
    public void onPlayInfoRecord(String[] timeArray, String[] hAndM, MsgContent msgContent) {
        // Progress reports are dropped during a drag, when they carry fewer than three time
        // fields, or when they come from a player other than the selected one.
        if (mDevRemotePlayPresenter.getScrollPlay()) return;
        if (hAndM.length < 3) return;
        if (msgContent.sender != mRecordPlayers[mSurface.getSelectedId()].getPlayHandle()) return;
        updateTime(hAndM);
    }

    @Override
    public void onStatePlay(int playerIdx, int chn, int state) {
        // state 0 starts playback and picks the fish-eye mode from chn. Other values, except 9
        // and 10, end playback and close any recording on the selected window.
        if (state == 0) {//开始播放
            if (mRecordPlayers[mSurface.getSelectedId()].isFishSW360(chn)) {
                mFishEyeView.show360VR();
            } else if (mRecordPlayers[mSurface.getSelectedId()].isFishSW180(chn)) {
                mFishEyeView.show180VR();
            }
            changePlayBtnState(true);
        } else if (state != 9 && state != 10) {
            changePlayBtnState(false);
            stopRecording(mSurface.getSelectedId());
        }
        // State 10 also resets the voice icon to closed.
        if (state == 10) {
            SetImageButtonSrc(R.id.voice_switch, R.drawable.playback_voice_close_selector);
        }
    }

    @Override
    public void recordPlayerRestart(String matchDevId) {
        for (RecordPlayer recordPlayer : mRecordPlayers) {
            if (matchDevId.equals(recordPlayer.GetOptDevSN())) {
                recordPlayer.stop(0);
                recordPlayer.restart(0);
            }
        }
    }

    @Override
    public void onSelectedWndPlay(int id, boolean isSelected) {
        // On selection, the controls, the timeline and the file list are all synced to the newly
        // selected window. On deselection, that window is only muted.
        if (isSelected) {
            if (mRecordPlayers[id].getPlayState(0) == XMMediaPlayer.STATE_PLAY) {
                if (mRecordPlayers[id].isVoice(0)) {
                    SetImageButtonSrc(R.id.voice_switch, R.drawable.playback_voice_open_selector);
                } else {
                    // A window whose voice is off still gets closeVoice, so the player and the
                    // closed icon agree.
                    mRecordPlayers[id].closeVoice(0);
                    SetImageButtonSrc(R.id.voice_switch, R.drawable.playback_voice_close_selector);
                }

                changePlayBtnState(true);
            } else {
                changePlayBtnState(false);
            }


            // The presenter's record info for this window is copied into the shared timeline model
            // when present. Otherwise the model gets its no-record data, and hasRecordData blocks
            // play-button and timeline actions.
            if (mDevRemotePlayPresenter.getRecordInfo().get(id) != null) {
                System.out.println(TAG + (mSurface.getSelectedId()));
                mDevRemotePlayPresenter.getModel().setData(mDevRemotePlayPresenter.getRecordInfo().get(id));
                mDevRemotePlayPresenter.getModel().hasRecordData = true;
                mAdapter.notifyDataSetChanged();
            } else {
                mDevRemotePlayPresenter.getModel().clearData();
                mDevRemotePlayPresenter.getModel().setData(mDevRemotePlayPresenter.getModel().getDataNoRecord());
                mDevRemotePlayPresenter.getModel().hasRecordData = false;
                mAdapter.notifyDataSetChanged();
            }

            // The HD/SD switch is shown only for windows that support the extra record stream.
            // Stream type 0 is labelled HD and any other value SD.
            if (mRecordPlayers[id].isSupportExRecord()) {
                if (mRecordPlayers[id].getStreamType() == 0) {
                    mIbStreamType.setImageResource(R.drawable.playback_hd_selector);
                    mTvStreamType.setText(FunSDK.TS("TR_HD"));
                } else {
                    mIbStreamType.setImageResource(R.drawable.playback_sd_selector);
                    mTvStreamType.setText(FunSDK.TS("TR_SD"));
                }
                mLayoutStreamType.setVisibility(View.VISIBLE);
            } else {
                mLayoutStreamType.setVisibility(View.GONE);
            }

            updateMotageUI(mRecordPlayers[id]);
            // The file list switches to this window's data and is hidden when the window has no
            // files.
            if (mFileFragment != null) {
                mFileFragment.getmModel().changeData(id);
                mFileFragment.refreshAdapter(id);
                if (mFileFragment.getmModel().mList.size() > 0) {
                    mFragmentLayout.setVisibility(View.VISIBLE);
                } else {
                    mFragmentLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Only the selected window keeps audio.
            mRecordPlayers[id].closeVoice(0);
        }
    }


    @Override
    public void SingleTapConfirmedPlay() {
        // A tap on a paused window resumes it through pause(0) and then shows or hides the
        // auto-hide controls.
        if (mRecordPlayers[mSurface.getSelectedId()].getPlayState(0) == XMMediaPlayer.STATE_PAUSE) {
            mRecordPlayers[mSurface.getSelectedId()].pause(0);
            changePlayBtnState(true);
        }
        mAutoHideAnimManager.toggle();
    }

    @Override
    public void onDoubleTapPlay() {
        if (mFishEyeView != null && mFishEyeView.isShown()) {
            mFishEyeView.touchOutSideHidden();
        }
        if (!mSurface.isSingleWnd()) {
            adjustPlaySpeed.setVisibility(View.GONE);
            mLayout.removeView(mFishEyeView);
        } else {
            rebuildFishEyeView();
        }
    }

    @Override
    public void stateChangedPlay() {
        if (mRecordPlayers[mSurface.getSelectedId()].getPlayState(0) == XMMediaPlayer.STATE_PAUSE) {
            changePlayBtnState(false);
        } else {
            changePlayBtnState(true);
        }
        if (mSurface.isSingleWnd()) {
            rebuildFishEyeView();
        } else {
            mLayout.removeView(mFishEyeView);
        }
    }

    private void rebuildFishEyeView() {
        // The view is removed before every addView, because a view that already has a parent
        // cannot be added again.
        mLayout.removeView(mFishEyeView);
        // A new switcher is built only when the selected player differs from the one the current
        // switcher controls; otherwise the same view is put back.
        if (!mFishEyeView.getPlayer().equals(mRecordPlayers[mSurface.getSelectedId()])) {
            initFishEyeLayout();
            mLayout.addView(mFishEyeView);
        } else {
            mLayout.addView(mFishEyeView);
        }
        mFishEyeView.setFishShow(mRecordPlayers[mSurface.getSelectedId()].GetOptDevSN(), mRecordPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel());
    }

    public void initFishEyeLayout() {
        // Creates a switcher bound to the selected player with bottom-start layout params, but
        // does not attach it; rebuildFishEyeView adds it.
        mFishEyeView = new SwitchFishEyeView(DevRemotePlayActivity.this, mRecordPlayers[mSurface.getSelectedId()]);
        mFlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        mFishEyeView.setLayoutParams(mFlp);
    }

    private void stopRecording(int surfaceId) {
        // The file is kept when the window is not playing or at least 4000 of getRecordTime have
        // passed, the same threshold montage checks. For example, a playing window stopped at 2500
        // passes false.
        boolean isRecordTimeEnough = mRecordPlayers[surfaceId].getPlayState(0) != XMMediaPlayer.STATE_PLAY || mRecordPlayers[surfaceId].getRecordTime() >= 4 * 1000;
        mRecordPlayers[surfaceId].stopRecord(isRecordTimeEnough);
        // The recording flag and the timer are cleared whether or not a recording was running, so
        // callers may call this freely.
        mRecordPlayers[surfaceId].setRecording(false);
        mHandler.removeMessages(RECORDING_TIME);
        // Record icons change only when the stopped window is the selected one, and auto-hide is
        // allowed again.
        if (surfaceId == mSurface.getSelectedId()) {
            SetImageButtonSrc(R.id.record_video, R.drawable.playback_unrecord_selector);
            SetImageViewSrc(R.id.record_video_full, R.drawable.play_unrecord_selector);
            mAutoHideAnimManager.setCanAutoHide(true);
        }

        // The presenter is told which window stopped and which one is selected.
        mDevRemotePlayPresenter.stopRecordingPlay(surfaceId, mSurface.getSelectedId(), false);
    }

    private void updateMotageUI(XMMediaPlayer player) {
        // Sets both record icons, portrait and full screen, from the given player's recording
        // state.
        if (player.isRecord(0)) {
            SetImageButtonSrc(R.id.record_video, R.drawable.playback_recording_selector);
            SetImageViewSrc(R.id.record_video_full, R.drawable.play_recording_selector);
        } else {
            SetImageButtonSrc(R.id.record_video, R.drawable.playback_unrecord_selector);
            SetImageViewSrc(R.id.record_video_full, R.drawable.play_unrecord_selector);
        }
    }

    @Override
    public void recordTimer() {
    }

    @Override
    public void setTextTimer() {
    }

    /**
     * 根据播放回调的时分秒更新码流类型、时间轴位置和时间显示
     */
    public void updateTime(String[] hms) {


        // Each progress report also refreshes the HD/SD label from the selected window's stream
        // type.
        if (mRecordPlayers[mSurface.getSelectedId()].getStreamType() == 0) {
            mIbStreamType.setImageResource(R.drawable.playback_hd_selector);
            mTvStreamType.setText(FunSDK.TS("TR_HD"));
        } else {
            mIbStreamType.setImageResource(R.drawable.playback_sd_selector);
            mTvStreamType.setText(FunSDK.TS("TR_SD"));
        }

        String strHour = hms[0];
        String strMinute = hms[1];
        // Only the first two characters of the seconds field are used, so any text after them is
        // ignored.
        String strSecond = hms[2].substring(0, 2);
        PlayBackByTimeModel model = mDevRemotePlayPresenter.getModel();

        model.mSecond = Integer.parseInt(strSecond);


        // Converts the reported hour and minute to minutes of the day. For example, 14, 05 and 09
        // give 845 minutes, 9 seconds and a total of 845 × 60 + 9 = 50709 s. The same offset math
        // as updateTimeLong then follows.
        int minutes = (Integer.parseInt(strHour) * 60) + Integer.parseInt(strMinute);
        model.mMinutes = minutes;

        model.setTotalTime(model.mMinutes * 60 + model.mSecond);
        //计算时间轴的滚动偏移
        int u = minutes / model.mTimeUnit;

        int v = minutes % model.mTimeUnit;
        float segCount = v + ((float) model.mSecond / 60f);
        int lenOfSingle = mScreenWidth / model.mCount;
        int a = (int) (segCount * lenOfSingle / model.mTimeUnit);
        mHorizontalListView.scrollTo((u * lenOfSingle) + a);
        String times = TimeUtils.formatTimes(strHour, strMinute, strSecond);
        mShowCurrentPosition.setText(times);
        if (mFileFragment != null) {
            mFileFragment.onUpdateTime(
                    (int) TimeUtils.getLongTimes(strHour, strMinute, strSecond)
            );
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (msg.what == 5128) {
            //SystemFunction配置获取结果
            if (msg.arg1 > 0 && ex.pData != null && ex.pData.length > 0 && "SystemFunction".equals(ex.str)
                    && ex.seq < mRecordPlayers.length) {
                // The SystemFunction payload is parsed into a SystemFunctionBean. A reply that
                // fails to parse leaves the window unchanged.
                HandleConfigData handleConfigData = new HandleConfigData<>();
                if (handleConfigData.getDataObj(G.ToString(ex.pData), SystemFunctionBean.class)) {
                    SystemFunctionBean systemFunction = (SystemFunctionBean) handleConfigData.getObj();
                    // Only OtherFunction.SupportExtPlayBack enables the extra stream; this reply
                    // never starts a search.
                    if (systemFunction.OtherFunction != null && systemFunction.OtherFunction.SupportExtPlayBack) {
                        mRecordPlayers[ex.seq].setSupportExRecord(true);
                        mRecordPlayers[ex.seq].setStreamType(1);
                        mLayoutStreamType.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (msg.what == 5131 && ex.str.equals("SupportExtRecord") && ex.seq < mRecordPlayers.length) {
            //是否支持辅码流录像的查询结果
            if (msg.arg1 < 0) {
                // A failed SupportExtRecord query still starts the search with the default stream
                // type, so the window is not left without records.
                searchFile(ex.seq);
            } else if (ex.pData != null && ex.pData.length > 0) {
                // The ability value must be one of the two listed strings to enable the extra
                // stream; any other value keeps the current stream type.
                String json = G.ToString(ex.pData);
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.has("SupportExtRecord")) {
                        JSONObject supportExtRecord = object.getJSONObject("SupportExtRecord");
                        if (supportExtRecord.has("AbilityPram")) {
                            String abilityPram = supportExtRecord.getString("AbilityPram");
                            if (ex.seq <= mRecordPlayers.length - 1
                                    && (abilityPram.equals("0x00000001") || abilityPram.equals("0x00000002"))) {
                                mRecordPlayers[ex.seq].setSupportExRecord(true);
                                mRecordPlayers[ex.seq].setStreamType(1);
                                mLayoutStreamType.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The search runs after the flags are applied, so the first search already
                    // uses the stream type chosen here.
                    searchFile(ex.seq);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns 0 for every message.
        return 0;
    }

    @Override
    public void setRemoteScreen(boolean hasFocus, int surfaceId) {
        // Window ids beyond the player array are ignored. The play icon is set to playing whether
        // the window is shown or hidden.
        if (surfaceId >= mRecordPlayers.length) return;
        if (hasFocus) {
            mRecordPlayers[surfaceId].showWnd();
        } else {
            mRecordPlayers[surfaceId].hideWnd();
        }
        changePlayBtnState(true);
    }

    @Override
    public void setProgressNet(boolean show, String str) {
        if (show) {
            // The progress dialog can be cancelled by the user.
            APP.setProgressCancelable(true);
            APP.ShowProgess(str);
        } else {
            APP.HideProgess();
        }
    }

    @Override
    public void savePlayInformation(HashMap<String, PlayInformation> info) {
        mPlayInformation = info;
    }

    @Override
    public HashMap<String, PlayInformation> getPlayInformation() {
        return mPlayInformation;
    }

    public void controlPlaySpeed(int which) {
        // Passes the speed code straight to the selected player. OnClicked sends -3 for
        // negative_speed_8, 0 for positive_speed_1 and 3 for positive_speed_8.
        mRecordPlayers[mSurface.getSelectedId()].setPlaySpeed(which);
    }

    @Override
    public void OnClicked(int id) {
        switch (id) {
            case R.id.capture_picture:
            case R.id.capture_picture_full:
                // The capture is saved under the photo path for the window's device. The loading
                // dialog shown for a non-null file name is dismissed in onMediaSave.
                String strDevID = mRecordPlayers[mSurface.getSelectedId()].GetOptDevSN();
                String fileName = mRecordPlayers[mSurface.getSelectedId()].capture(0, MyEyeApplication.getPathPhoto(strDevID));
                if (fileName != null) {
                    LoadingDialog.getInstance(this).show();
                }
                break;
            case R.id.control_play_full:
            case R.id.control_play:
                // The play button does nothing without record data for the day, and any running
                // recording is closed before the state changes.
                if (!mDevRemotePlayPresenter.getModel().hasRecordData) return;
                stopRecording(mSurface.getSelectedId());
                // When pause(0) succeeds, the resulting state picks the icon, and pausing also
                // mutes the window. When it fails, the model's play time is cleared and playback
                // restarts from that point through seekToTime.
                if (mRecordPlayers[mSurface.getSelectedId()].pause(0)) {
                    if (mRecordPlayers[mSurface.getSelectedId()].getPlayState(0) == XMMediaPlayer.STATE_PAUSE) {
                        if (mRecordPlayers[mSurface.getSelectedId()].isVoice(0)) {
                            mRecordPlayers[mSurface.getSelectedId()].closeVoice(0);
                            SetImageViewSrc(R.id.voice_switch, R.drawable.playback_voice_close_selector);
                            SetImageViewSrc(R.id.voice_switch_full, R.drawable.play_voice_close_selector);
                        }
                        changePlayBtnState(false);
                    } else { //开始播放动作
                        changePlayBtnState(true);
                    }
                } else {//重新从当前时间开始播放
                    mDevRemotePlayPresenter.getModel().clearPlayTimes();
                    seekToTime();
                }
                break;
            case R.id.voice_switch_full:
            case R.id.voice_switch:
                // Toggles audio on the selected window and keeps the portrait and full-screen
                // voice icons in step.
                if (mRecordPlayers[mSurface.getSelectedId()].isVoice(0)) {//正在播放时声音是打开的
                    mRecordPlayers[mSurface.getSelectedId()].closeVoice(0);
                    SetImageViewSrc(R.id.voice_switch, R.drawable.playback_voice_close_selector);
                    SetImageViewSrc(R.id.voice_switch_full, R.drawable.play_voice_close_selector);
                } else {
                    mRecordPlayers[mSurface.getSelectedId()].openVoice(0);
                    SetImageViewSrc(R.id.voice_switch, R.drawable.playback_voice_open_selector);
                    SetImageViewSrc(R.id.voice_switch_full, R.drawable.play_voice_open_selector);
                }
                break;
            case R.id.iv_record_type_tip:
                // Shows the record-type tips dialog, with its texts localized by InitItemLaguage,
                // and closes it on the confirm button.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View layout = View.inflate(this, R.layout.dialog_record_type_tips, null);
                InitItemLaguage((ViewGroup) layout);
                builder.setView(layout);
                final AlertDialog finalTipDialog = builder.create();
                layout.findViewById(R.id.btn_type_i_know).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalTipDialog != null) {
                            finalTipDialog.dismiss();
                        }
                    }
                });
                finalTipDialog.show();
                break;
            case R.id.iv_day_before:
                // Switches the timeline from 10-minute to 60-minute cells only when the day has
                // data and the unit is 10; otherwise it returns. updateTimeLong then re-centers on
                // the same time.
                PlayBackByTimeModel model = mDevRemotePlayPresenter.getModel();
                if (model.mList.size() == 0) return;
                if (model.mTimeUnit != 10) return;
                changeIntervalPlay(60);
                updateTimeLong(model.getTimes());
                break;
            case R.id.iv_day_after:
                // The reverse switch, from 60-minute to 10-minute cells, under the same guards.
                model = mDevRemotePlayPresenter.getModel();
                if (model.mList.size() == 0) return;
                if (model.mTimeUnit != 60) return;
                changeIntervalPlay(10);
                updateTimeLong(model.getTimes());
                break;
            case R.id.record_video_full:
            case R.id.record_video: //录像
                montage();
                break;
            case R.id.share_tv:
            case R.id.share_iv:
            case R.id.share_rl:
                // Paths ending in .jpg are shared as pictures and anything else as video. The path
                // is cleared afterwards.
                if (mSharePath != null) {
                    if (mSharePath.endsWith(".jpg")) {
                        ShareToPlatform.getInstance(DevRemotePlayActivity.this).sharePicture(mSharePath);
                    } else {
                        ShareToPlatform.getInstance(DevRemotePlayActivity.this).shareVideo(mSharePath);
                    }
                    mSharePath = null;
                }
                break;
            case R.id.switch_window:
                // Toggles between one and four panes. setMultiWindows rebuilds every player, so
                // all windows stop and search again.
                if (mDevRemotePlayPresenter.getCurrentWindowsCount() == 1) {
                    setMultiWindows(mDevRemotePlayPresenter.getPlayInfo(), 4);
                    mDevRemotePlayPresenter.setCurrentWindowsCount(4);
                    setFourWindows();
                } else {
                    setMultiWindows(mDevRemotePlayPresenter.getPlayInfo(), 1);
                    mDevRemotePlayPresenter.setCurrentWindowsCount(1);
                    setSingleWindow();
                }
                break;
            case R.id.ib_play_speed:
                if (adjustPlaySpeed.getVisibility() == View.GONE) {
                    adjustPlaySpeed.setVisibility(View.VISIBLE);
                } else {
                    adjustPlaySpeed.setVisibility(View.GONE);
                }
                break;
            case R.id.img_back:
                // Leaves full screen, returns to portrait if the screen is landscape, and with
                // auto-rotate on returns control to the sensor after 3 s.
                if (isFullScreen) {
                    quitFullScreen();
                }
                if (MyUtils.isLandScape(this)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (getSystemSettingAccelerometer() == 1) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }, 3000);
                }
                break;
            case R.id.tv_date:
            case R.id.iv_date_select:
            case R.id.tv_date_selected:
                // The flag passed on is the negation of the stored is_nvr_or_dvr setting for the
                // current device id.
                boolean isNvrOrDvr = !SPUtil.getInstance(this).getSettingParam("is_nvr_or_dvr" + DataCenter.Instance().strOptDevID, false);
                // The picker gets the presenter's calendar, 1 for cloud and 0 otherwise, the
                // selected window's stream type and the current channel; its result comes back
                // through onDate.
                CalendarPopDlg cd = new CalendarPopDlg(DevRemotePlayActivity.this, mDevRemotePlayPresenter.getCalendar(), "h264",
                        mIsCloud ? 1 : 0, mRecordPlayers[mSurface.getSelectedId()].getStreamType(), isNvrOrDvr, DataCenter.Instance().nOptChannel);
                cd.setOnCalendarListener(this);
                cd.onShow();
                break;
            case R.id.negative_speed_8:
                // Each speed button sends its code, updates the speed icon and closes the picker
                // bar.
                controlPlaySpeed(-3);
                mControlSpeed.setImageResource(R.drawable.speed_negative_8x_selector);
                adjustPlaySpeed.setVisibility(View.GONE);
                break;
            case R.id.negative_speed_4:
                controlPlaySpeed(-2);
                mControlSpeed.setImageResource(R.drawable.speed_negative_4x_selector);
                adjustPlaySpeed.setVisibility(View.GONE);
                break;
            case R.id.negative_speed_2:
                controlPlaySpeed(-1);
                mControlSpeed.setImageResource(R.drawable.speed_negative_2x_selector);
                adjustPlaySpeed.setVisibility(View.GONE);
                break;
            case R.id.positive_speed_1:
                controlPlaySpeed(0);
                mControlSpeed.setImageResource(R.drawable.speed_1x_selector);
                adjustPlaySpeed.setVisibility(View.GONE);
                break;
            case R.id.positive_speed_2:
                controlPlaySpeed(1);
                mControlSpeed.setImageResource(R.drawable.speed_2x_selector);
                adjustPlaySpeed.setVisibility(View.GONE);
                break;
            case R.id.positive_speed_4:
                controlPlaySpeed(2);
                mControlSpeed.setImageResource(R.drawable.speed_4x_selector);
                adjustPlaySpeed.setVisibility(View.GONE);
                break;
            case R.id.positive_speed_8:
                controlPlaySpeed(3);
                mControlSpeed.setImageResource(R.drawable.speed_8x_selector);
                adjustPlaySpeed.setVisibility(View.GONE);
                break;
            case R.id.record_stream_type:
                //录像码流类型切换
                stopRecording(mSurface.getSelectedId());
                // Flips the selected window between stream type 0 (HD) and 1 (SD). The recording
                // was already closed above, because the player is destroyed next.
                if (mRecordPlayers[mSurface.getSelectedId()].getStreamType() == 1) {
                    mRecordPlayers[mSurface.getSelectedId()].setStreamType(0);
                    mIbStreamType.setImageResource(R.drawable.playback_hd_selector);
                    mTvStreamType.setText(FunSDK.TS("TR_HD"));
                } else {
                    mRecordPlayers[mSurface.getSelectedId()].setStreamType(1);
                    mIbStreamType.setImageResource(R.drawable.playback_sd_selector);
                    mTvStreamType.setText(FunSDK.TS("TR_SD"));
                }

                // The player is destroyed and searched again with the new stream type, and the
                // model's position is reset to the start of the day.
                mRecordPlayers[mSurface.getSelectedId()].destroy();
                setProgressNet(true, FunSDK.TS("Search_File"));
                searchFile(mSurface.getSelectedId());
                mDevRemotePlayPresenter.getModel().mMinutes = 0;
                mDevRemotePlayPresenter.getModel().mSecond = 0;
                break;
            default:
                break;
        }
    }

    /**
     * 录像
     */
    private void montage() {
        // A second press stops recording, unless less than 4000 of getRecordTime has passed, in
        // which case a toast appears and recording goes on.
        if (mRecordPlayers[mSurface.getSelectedId()].isRecord(0)) {//录像状态时再点录像则停止录像
            if (mRecordPlayers[mSurface.getSelectedId()].getRecordTime() < 4 * 1000) {
                Toast.makeText(this, FunSDK.TS("Record_Time_Too_Short"), Toast.LENGTH_SHORT).show();
                return;
            }
            mRecordPlayers[mSurface.getSelectedId()].setRecording(false);
            mHandler.removeMessages(RECORDING_TIME);
            stopRecording(mSurface.getSelectedId());
            mAutoHideAnimManager.setCanAutoHide(true);
        } else {
            // Recording starts only while the window is playing, to the video path for its device.
            // A successful start launches the one-second timer and stops the controls from
            // auto-hiding.
            int playState = mRecordPlayers[mSurface.getSelectedId()].getPlayState(0);
            if (playState == XMMediaPlayer.STATE_PLAY) {//开始录像
                String devId = mRecordPlayers[mSurface.getSelectedId()].GetOptDevSN();
                boolean success = mRecordPlayers[mSurface.getSelectedId()].startRecord(0, MyEyeApplication.getPathVideo(devId));
                if (success) {
                    mRecordPlayers[mSurface.getSelectedId()].setRecording(true);
                    mHandler.sendEmptyMessage(RECORDING_TIME);
                    mAutoHideAnimManager.setCanAutoHide(false);
                }
            } else if (playState == XMMediaPlayer.STATE_PAUSE) {
                Toast.makeText(this, FunSDK.TS("record_failure_pause"), Toast.LENGTH_SHORT).show();
            } else if (playState != XMMediaPlayer.STATE_PLAY) {
                Toast.makeText(this, FunSDK.TS("waiting_buffering"), Toast.LENGTH_SHORT).show();
            }
        }

        // The icons are refreshed on every path, including the failed and refused ones.
        updateMotageUI(mRecordPlayers[mSurface.getSelectedId()]);
    }

    /**
     * Four-pane mode hides the speed bar and removes the fish-eye switcher.
     */
    public void setFourWindows() {
        adjustPlaySpeed.setVisibility(View.GONE);
        mLayout.removeView(mFishEyeView);
    }

    /**
     * Single-pane mode puts the switcher back for the selected player.
     */
    public void setSingleWindow() {
        rebuildFishEyeView();
    }

    public void setMultiWindows(List<PlayInfo> infos, int windowMode) {
        // Rebuilds every window. Recordings are closed and each old player is destroyed before the
        // array is replaced.
        mDevRemotePlayPresenter.setPlayInfo(infos);
        for (int i = 0; i < mRecordPlayers.length; i++) {
            RecordPlayer player = mRecordPlayers[i];
            if (player.isRecord(0)) {
                stopRecording(i);
            }
            player.destroy(0);
        }
        // Mode 0 derives the pane count from the list size through getWindowsCount, while modes 1
        // and 4 force that count. Other modes keep the current panes.
        switch (windowMode) {
            case 0:
                mSurface.setViewCount(getWindowsCount(infos.size()));
                break;
            case 1:
                mSurface.setViewCount(1);
                break;
            case 4:
                mSurface.setViewCount(4);
                break;
            default:
                break;
        }
        // Mode 1 builds a single player from infos.get(0); other modes build one per PlayInfo. For
        // example, three PlayInfos in mode 4 give four panes and three players.
        int size = windowMode == 1 ? 1 : infos.size();
        if (windowMode == 0 && size == 1) {
            mDevRemotePlayPresenter.setCurrentWindowsCount(1);
        }
        // The presenter's per-window counters are resized to match the new array.
        mRecordPlayers = new RecordPlayer[size];
        mDevRemotePlayPresenter.newCountService(size);
        mDevRemotePlayPresenter.newTimeCount(size);
        setProgressNet(true, FunSDK.TS("Search_File"));
        for (int i = 0; i < size; i++) {
            H264_DVR_FINDINFO recordInfo = new H264_DVR_FINDINFO();
            recordInfo.st_2_startTime.st_0_dwYear = mDevRemotePlayPresenter.getCalendar().get(Calendar.YEAR);
            recordInfo.st_2_startTime.st_1_dwMonth = mDevRemotePlayPresenter.getCalendar().get(Calendar.MONTH) + 1;
            recordInfo.st_2_startTime.st_2_dwDay = mDevRemotePlayPresenter.getCalendar().get(Calendar.DATE);
            recordInfo.st_6_StreamType = 0;
            recordInfo.st_0_nChannelN0 = infos.get(i).getChannel();
            // Players built here are always DevRecordPlayer, whatever mIsCloud holds.
            mRecordPlayers[i] = new DevRecordPlayer(
                    this, 1, null, recordInfo,
                    infos.get(i).getDevId(), infos.get(i).getChannel());
            mRecordPlayers[i].setOnSearchResultListener(mDevRemotePlayPresenter);
            mRecordPlayers[i].setOnPlayInfoListener(mDevRemotePlayPresenter);
            mRecordPlayers[i].setOnPlayStateListener(mDevRemotePlayPresenter);
            mRecordPlayers[i].setShowErrorPwdListener(mDevRemotePlayPresenter);
            mRecordPlayers[i].setMediaSaveListener(mDevRemotePlayPresenter);

            // As in initData, the window index travels as the request tag, and OnFunSDKResult
            // starts each window's search once the SupportExtRecord reply arrives.
            FunSDK.DevCmdGeneral(GetId(), mRecordPlayers[i].GetOptDevSN(), 1360, "SupportExtRecord", -1, 5000, null, 1, i);
            FunSDK.DevGetConfigByJson(GetId(), mRecordPlayers[i].GetOptDevSN(), "SystemFunction", 4096, -1, 5000, i);
        }
        // The surface is bound to the new array only after all players are built.
        mSurface.bindingPlayer(mRecordPlayers);
        mSurface.setOnMultiWndListener(mDevRemotePlayPresenter);
    }

    /**
     * Searches the presenter's day, with a one-based month, in every window at once, behind the
     * progress dialog.
     */
    private void searchFile() {
        setProgressNet(true, FunSDK.TS("Search_File"));
        int nYear = mDevRemotePlayPresenter.getCalendar().get(Calendar.YEAR);
        int nMonth = mDevRemotePlayPresenter.getCalendar().get(Calendar.MONTH);
        int nDay = mDevRemotePlayPresenter.getCalendar().get(Calendar.DATE);
        int[] time = {nYear, (nMonth + 1), nDay};
        //搜索序号为 10000 + 窗口索引，结果回调中据此找回对应窗口
        for (int i = 0; i < mRecordPlayers.length; i++) {
            mRecordPlayers[i].searchFileByTime(
                    time,
                    DevRemotePlayPresenter.SEQ_VALUE + i
            );
        }
        // The presenter's stored record info is cleared so stale timelines from the previous
        // search are not reused.
        mDevRemotePlayPresenter.getRecordInfo().clear();
        // For device playback the file list searches the same day with the selected window's
        // stream type. For cloud playback it is hidden until notifyDataPlay or
        // searchByFileResultPlay fills it.
        if (!mIsCloud) {
            mFileFragment.setStreamType(mRecordPlayers[mSurface.getSelectedId()].getStreamType());
            mFileFragment.setDevList(time, mDevRemotePlayPresenter.getPlayInfo());
        } else {
            mFragmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as searchFile() for a single window, without showing the progress dialog. It still
     * clears the record info kept for all windows.
     */
    private void searchFile(int id) {
        int nYear = mDevRemotePlayPresenter.getCalendar().get(Calendar.YEAR);
        int nMonth = mDevRemotePlayPresenter.getCalendar().get(Calendar.MONTH);
        int nDay = mDevRemotePlayPresenter.getCalendar().get(Calendar.DATE);
        int[] time = {nYear, (nMonth + 1), nDay};
        // Tags the search with SEQ_VALUE plus the window index.
        mRecordPlayers[id].searchFileByTime(time, id + DevRemotePlayPresenter.SEQ_VALUE);
        mDevRemotePlayPresenter.getRecordInfo().clear();
        if (!mIsCloud) {
            mFileFragment.setStreamType(mRecordPlayers[mSurface.getSelectedId()].getStreamType());
            mFileFragment.setDevList(time, mDevRemotePlayPresenter.getPlayInfo());
        } else {
            mFragmentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSeekToTimePlay(int seekTime, int absoluteTime) {
        mRecordPlayers[mSurface.getSelectedId()].seekToTime(seekTime, absoluteTime);
        updateTimeLong(seekTime);
    }

    @Override
    public void searchByFileResultPlay(int result) {
        if (result != mSurface.getSelectedId()) return;
        mFileFragment.getmModel().changeData(result);
        mFileFragment.refreshAdapter(result);
        if (mFileFragment.getmModel().mList.size() > 0) {
            mFragmentLayout.setVisibility(View.VISIBLE);
            if (mIsCloud) {
                mSeekByFile = true;
                // For cloud records, playback jumps to one hour before the start of the last file
                // in the list. For example, a start at 7200 s seeks to 3600 s, while a start at
                // 1800 s seeks to 0. mSeekByFile is set so the next seekToTimePlay does not
                // override this seek.
                int time = (int) mFileFragment.getmModel().mList.get(mFileFragment.getmModel().mList.size() - 1).getLongStartTime();
                int seekTime = time > 60 * 60 ? time - (60 * 60) : 0;
                int[] timeArray = {mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DATE), 0, 0, 0};
                int absoluteTime = FunSDK.ToTimeType(timeArray) + seekTime;
                onSeekToTimePlay(seekTime, absoluteTime);
            }
        } else {
            mFragmentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnFingerGoScreenPlay() {
        if (mFileFragment != null) {
            mFileFragment.hideThumbByTime();
        }
        mScrollView.setSmoothScrollingEnabled(true);
    }

    @Override
    public void setCancel() {
        if (mFileFragment != null) {
            mFileFragment.hideThumbByTime();
        }
    }

    @Override
    public void onMediaSave(int mediaType, String path, int saveType) {
        LoadingDialog.getInstance(DevRemotePlayActivity.this).dismiss();
        if (path != null) {
            mSharePath = path;
            BitmapUtils.showImage(this, mShareIv, path);
            mShareLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mShareLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    @Override
    public void onDeleteFile(boolean success) {

    }

    @Override
    public void onDate(int type, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int recYear = calendar.get(Calendar.YEAR);
        int recMonth = calendar.get(Calendar.MONTH);
        int recDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (mDevRemotePlayPresenter.getCalendar().get(Calendar.YEAR) != recYear
                || mDevRemotePlayPresenter.getCalendar().get(Calendar.MONTH) != recMonth
                || mDevRemotePlayPresenter.getCalendar().get(Calendar.DAY_OF_MONTH) != recDay) {
            stopRecording(mSurface.getSelectedId());
            mRecordPlayers[mSurface.getSelectedId()].stop(0);
            // Only the date fields change; the hour, minute and second in the calendar are kept.
            mDevRemotePlayPresenter.getCalendar().set(recYear, recMonth, recDay);//设置回放日期
            mTvDateSelected.setText(recYear + "-" + (recMonth + 1) + "-" + recDay);
            mTimePicker.setText(mTvDateSelected.getText());
            searchFile();
        }
    }

    /**
     * 获取系统是否开启屏幕自动旋转
     */
    private int getSystemSettingAccelerometer() {
        // Returns the system auto-rotate setting, 1 when on and 0 when off. A missing setting is
        // only printed, and 0 is returned.
        int status = 0;
        try {
            status = Settings.System.getInt(getApplicationContext()
                    .getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Reacts to changes of the system auto-rotate setting while it is registered.
     */
    class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            // The activity's content resolver is captured once for registering and unregistering.
            mResolver = DevRemotePlayActivity.this.getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            DevRemotePlayActivity.this.mHandler.post(new Runnable() {
                public void run() {
                    if (getSystemSettingAccelerometer() == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//自动旋转
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                        quitFullScreen();
                    }
                }
            });
        }

        public void startObserver() {
            // Only the auto-rotate key is watched, not its descendants.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }

    }

    /**
     * true sets the playback_play icons and false the pause icons, on both the portrait and
     * full-screen play buttons.
     */
    private void changePlayBtnState(boolean isPlay) {
        if (isPlay) {
            SetImageViewSrc(R.id.control_play, R.drawable.playback_play_selector);
            SetImageViewSrc(R.id.control_play_full, R.drawable.playback_play_full);
        } else {
            SetImageViewSrc(R.id.control_play, R.drawable.playback_pause_selector);
            SetImageViewSrc(R.id.control_play_full, R.drawable.playback_pause_full);
        }
    }

    /**
     * One window maps to 1 pane and up to four windows to 4 panes; for example, 3 gives 4. Zero
     * and negative counts also give 4, and more than four gives 0.
     */
    private int getWindowsCount(int windowCount) {
        if (windowCount == 1) return 1;
        if (windowCount <= 4) return 4;
        return 0;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
