/*
 * Shows one device's alarm messages as a list, with the picture or recorded video of the selected
 * alarm above it, for the device named in the launching intent. The first window focus runs
 * initData once, which builds the list adapter and passes the intent to dealWithIntentData; that
 * method checks the device, sets up the presenter's device, channel and player surface, then asks
 * it to check the login. onDevLoginResult then loads either the alarm at a given time or today's
 * alarms, and the presenter reports back through the view callbacks below, which refresh the list,
 * the player bar and the download state. Item taps, deletes and shares come in through the
 * adapter-listener methods, and mCurrentPosition and mIsDoSharing carry a pending video share
 * across the search and download callbacks. Full-screen layout follows orientation changes, and a
 * content observer on the system auto-rotate setting drives them.
 */
package com.mobile.myeye.mainpage.mainalarm.view;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.basic.G;
import com.example.zhouwei.library.CustomPopWindow;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_ChannelNameConfigAll;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.activity.AutoHideManager;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.dialog.XMPromptDlg;
import com.mobile.myeye.mainpage.localmedia.view.LocalImageShowActivity;
import com.mobile.myeye.mainpage.mainalarm.adapter.AlarmPicVideoAdapter;
import com.mobile.myeye.mainpage.mainalarm.contract.AlarmPicVideoShowContract;
import com.mobile.myeye.mainpage.mainalarm.data.AlarmPicVideoInfo;
import com.mobile.myeye.mainpage.mainalarm.presenter.AlarmPicVideoShowPresenter;
import com.mobile.myeye.manager.CloudImageManager;
import com.mobile.myeye.manager.MoreClickManager;
import com.mobile.myeye.utils.CacheUtil;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.utils.ShareToPlatform;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.view.MyListView;
import com.mobile.utils.TimeUtils;
import com.mobile.utils.XUtils;
import com.squareup.timessquare.CalendarPickerView;
import com.ui.base.APP;
import com.ui.controls.BubbleSeekBar;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.ui.controls.listselectitem.extra.view.ExtraSpinner;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts both as the view the presenter reports to and as the listener the list adapter calls for
 * item taps, deletes and shares.
 */
public class AlarmPicVideoShowActivity extends BaseActivity implements AlarmPicVideoShowContract.IAlarmPicVideoView
        , AlarmPicVideoShowContract.IAlarmPicVideoAdapter {
    private MyListView mRvPicVideo;
    private Button mBtnTurnToCloud, mBtnTurnToMonitor;
    private FrameLayout mFlSurfaceView;
    private ImageView mIvImageSurface;
    private ProgressBar mPbShowWait;
    private ViewGroup mPlayCtrlBar;
    private TextView mTvAlarmType, mTvChannelSelect;
    private AlarmPicVideoShowPresenter mPresenter;
    private AlarmPicVideoAdapter mAlarmPicVideoAdapter;
    /**
     * mIsInit becomes true after the first focus-triggered initData and gates onNewIntent reloads;
     * mIsFullScreen is set only by setFullScreen and quitFullScreen and decides what fullScreen
     * and the back key do.
     */
    private boolean mIsInit, mIsFullScreen;
    private XTitleBar mTitleBar, mCalendarTitleBar;
    private ButtonCheck mBtnPlay, mBtnDownload, mBtnVoice, mBtnFullWnd, mBtnAlarmType, mBtnChannelSelect;
    private BubbleSeekBar mSbVideoPlay;
    private TextView mTvPlayTime, mTvTotalTime;
    private TextView mTvCalendarCancel, mTvCalendarOk, mTvDate;
    private ImageView mIvPreDate, mIvNextDate, mIvPlay;
    private RelativeLayout mRlCalendarView, mRlCalendarGuide;
    private CalendarPickerView mCalendarView;
    private CalendarPickerView.FluentInitializer mCalendarFluent;
    private LinearLayout mLlDate, mLlSelectInfo, mLlChannelSelect;
    /**
     * The media type of an item: TYPE_VIDEO means the alarm has a video, TYPE_PIC means picture
     * only.
     */
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_PIC = 2;
    //上拉加载更多
    private static final int LOAD_STATE_LOADING = 0;
    private static final int LOAD_STATE_COMPLETE = 1;
    private static final int LOAD_STATE_END = 2;
    private int mLoadState;
    private CustomPopWindow mPopWindow, mPopChannelWindow;
    private AutoHideManager mAutoHideManager;
    /**
     * mCurShowImagePath is cleared before each item tap and set by the picture download callback;
     * tapping the image opens it full size only while it is non-empty. mAlarmTime comes from the
     * intent; when non-null, login success and channel changes load by that time instead of
     * searching today.
     */
    private String mCurShowImagePath, mAlarmTime;
    /** 播放或下载当前报警视频 */
    private int mCurrentPosition = -1, mChannel;
    /**
     * True while a video share waits for its search or download to finish; it keeps the progress
     * dialog up in showVideoSurface and lets onShareSearchResult go on to doShare.
     */
    private boolean mIsDoSharing;
    /**
     * True only during touch scrolling or flinging, so onScroll asks the presenter for more
     * results only while the user is actually scrolling, not on the onScroll calls made when the
     * list is laid out.
     */
    private boolean mIsScrolling;

    private AlarmInfoListFragment mAlarmInfoListFragment;

    /**
     * 旋屏观察者
     */
    private RotationObserver mObserver;
    /**
     * Created on the main thread, since activities are constructed there; RotationObserver uses it
     * both to receive setting changes and to post the orientation update back to the UI thread.
     */
    private Handler mHandler = new Handler();


    /**
     * setIntent is needed so later getIntent calls, such as in initChannelSpinner, read the new
     * extras. Before the first focus, initData reads the intent itself, so a reload happens here
     * only once initialized.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (mIsInit) {
            dealWithIntentData(intent);
        }
    }

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        // Data loading is not started here; it waits for the first window focus in
        // onWindowFocusChanged.
        setContentView(R.layout.activity_alarm_pic_video_show);
        // These window flags let an alarm page appear over the lock screen, wake the display and
        // keep it on while open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initListener();

        //旋屏
        mObserver = new RotationObserver(mHandler);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rotation observer is registered here and unregistered only in onDestroy.
        mObserver.startObserver();
        // The setting reads 0 when auto-rotate is off, which locks the page to portrait; otherwise
        // it follows the sensor.
        if (getSystemSettingAccelerometer() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Looks up the fixed views; the calendar picker itself lives in a ViewStub and is found later
     * by initCalendarView.
     */
    private void initView() {
        mTitleBar = (XTitleBar) findViewById(R.id.xb_alarm_pic_video_title);
        mCalendarTitleBar = (XTitleBar) findViewById(R.id.xb_alarm_pic_video_calendar_title);
        mBtnTurnToMonitor = (Button) findViewById(R.id.tv_alarm_pic_video_turn_to_monitor);
        mBtnTurnToCloud = (Button) findViewById(R.id.tv_alarm_pic_video_turn_to_cloud);
        mFlSurfaceView = (FrameLayout) findViewById(R.id.fl_alarm_pic_video_play_surface);
        mIvImageSurface = (ImageView) findViewById(R.id.iv_alarm_pic_video_image_surface);
        mRvPicVideo = (MyListView) findViewById(R.id.rv_alarm_pic_video);
        mPlayCtrlBar = (ViewGroup) findViewById(R.id.layout_alarm_pic_video_ctrl_bar);
        mPbShowWait = (ProgressBar) findViewById(R.id.pb_alarm_pic_video_show_wait);
        mLlSelectInfo = (LinearLayout) findViewById(R.id.ll_alarm_pic_video_select_info);
        mLlChannelSelect = (LinearLayout) findViewById(R.id.ll_channel_select);

        mSbVideoPlay = (BubbleSeekBar) findViewById(R.id.sb_alarm_pic_video);
        mTvPlayTime = (TextView) findViewById(R.id.tv_alarm_pic_video_progress_time);
        mTvTotalTime = (TextView) findViewById(R.id.tv_alarm_pic_video_total_time);

        mTvDate = (TextView) findViewById(R.id.date_select_tv);
        mIvPreDate = (ImageView) findViewById(R.id.pre_date_iv);
        mIvNextDate = (ImageView) findViewById(R.id.next_date_iv);
        mIvPlay = (ImageView) findViewById(R.id.iv_alarm_pic_video_video_play);
        mBtnPlay = (ButtonCheck) findViewById(R.id.btn_alarm_pic_video_play);
        mBtnVoice = (ButtonCheck) findViewById(R.id.btn_alarm_pic_video_voice);
        mBtnDownload = (ButtonCheck) findViewById(R.id.btn_alarm_pic_video_download);
        mBtnFullWnd = (ButtonCheck) findViewById(R.id.btn_alarm_pic_video_full_wnd);
        mBtnAlarmType = (ButtonCheck) findViewById(R.id.btn_alarm_pic_video_select_info);
        mBtnChannelSelect = (ButtonCheck) findViewById(R.id.btn_channel_select);
        mTvAlarmType = (TextView) findViewById(R.id.tv_alarm_pic_video_select_info);
        mTvChannelSelect = (TextView) findViewById(R.id.tv_channel_select);

        mTvCalendarCancel = (TextView) findViewById(R.id.tv_alarm_pic_video_calendar_cancel);
        mTvCalendarOk = (TextView) findViewById(R.id.tv_alarm_pic_video_calendar_ok);
        mRlCalendarView = (RelativeLayout) findViewById(R.id.rl_alarm_pic_video_calendar);
        mLlDate = (LinearLayout) findViewById(R.id.show_calendar_ll);
        mRlCalendarGuide = (RelativeLayout) findViewById(R.id.rl_select_data_guide);
    }

    /**
     * Inflates the calendar stub the first time only; later calls see mCalendarView set and reuse
     * it. The selectable span runs from ten years before now to one year after, and RANGE mode
     * lets the user pick a run of consecutive days.
     */
    private void initCalendarView() {
        if (null == mCalendarView) {
            ((ViewStub) findViewById(R.id.vs_alarm_pic_video_calendar)).inflate();
            mCalendarView = (CalendarPickerView) findViewById(R.id.cv_alarm_pic_video_calendar);
            Calendar minCal = Calendar.getInstance();
            minCal.add(Calendar.YEAR, -10);
            Calendar maxCal = Calendar.getInstance();
            maxCal.add(Calendar.YEAR, +1);
            mCalendarFluent = mCalendarView.init(minCal.getTime(), maxCal.getTime());
            mCalendarFluent.inMode(CalendarPickerView.SelectionMode.RANGE);
        }
    }

    private void initListener() {
        isListenAllBtns = false;
        mTitleBar.setLeftClick(() -> finish());
        mTitleBar.setRightTvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The edit list needs the presenter, which exists only after a valid intent was
                // handled. The fragment is added once and then only shown, but it is handed the
                // presenter on every open so it sees the current data.
                if (null == mPresenter) {
                    return;
                }
                if (null == mAlarmInfoListFragment) {
                    mAlarmInfoListFragment = new AlarmInfoListFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_alarm_message, mAlarmInfoListFragment).commit();
                }
                mAlarmInfoListFragment.setData(mPresenter);
                getSupportFragmentManager().beginTransaction().show(mAlarmInfoListFragment).commit();
            }
        });
        mCalendarTitleBar.setLeftClick(() -> {
            if (null != mRlCalendarView) {
                mRlCalendarView.setVisibility(View.GONE);
            }
        });
        // The big play icon is routed through OnClicked, which calls dealWithPlayOrPause like the
        // bar's play button.
        mIvPlay.setOnClickListener(this);
        mBtnPlay.setOnButtonClick((button, checkState) -> dealWithPlayOrPause());
        mBtnVoice.setOnButtonClick((button, checkState) -> {
            // Asks for the opposite of the button's current state; the presenter's result is
            // returned to the button callback and a toast explains a refusal.
            boolean result = mPresenter.setVoice(!checkState);
            if (!result) {
                Toast.makeText(AlarmPicVideoShowActivity.this, FunSDK.TS("TR_Cur_Can_Not_Operation"), Toast.LENGTH_LONG).show();
            }
            return result;
        });
        mBtnFullWnd.setOnButtonClick((button, checkState) -> {
            // Only requests a new orientation; the layout itself changes in
            // onConfigurationChanged.
            fullScreen();
            return true;
        });
        mIvImageSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until the picture download callback has stored a path.
                if (!StringUtils.isStringNULL(mCurShowImagePath)) {
                    Intent intent = new Intent(AlarmPicVideoShowActivity.this, LocalImageShowActivity.class);
                    intent.putExtra("iamgePath", mCurShowImagePath);
                    startActivity(intent);
                }
            }
        });
        mTvCalendarCancel.setOnClickListener(this);
        mTvCalendarOk.setOnClickListener(this);
        mIvPreDate.setOnClickListener(this);
        mIvNextDate.setOnClickListener(this);
        mLlDate.setOnClickListener(this);
        mLlSelectInfo.setOnClickListener(this);
        mLlChannelSelect.setOnClickListener(this);
        mRlCalendarGuide.setOnClickListener(this);
        findViewById(R.id.iv_i_known).setOnClickListener(this);
        findViewById(R.id.iv_no_longer_hint).setOnClickListener(this);
        //设置上拉加载更多禁用
        mRvPicVideo.setPullLoadEnable(false);
        // Pull-to-refresh repeats the search for the presenter's current search calendar;
        // onUpdateSearchResult hides the progress and stops the refresh.
        mRvPicVideo.setPullRefreshEnable(true);
        mRvPicVideo.setXListViewListener(new MyListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (mPresenter != null) {
                    APP.ShowProgess(FunSDK.TS("Waiting2"));
                    mPresenter.searchAlarmInfo(mPresenter.getSearchCalendar());
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
        mRvPicVideo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mPresenter != null) {
                    if (mIsScrolling) {
                        // Passes the first visible row so the presenter can decide whether to
                        // fetch more alarms.
                        mPresenter.continueToSearchAlarmInfo(firstVisibleItem);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        //空闲状态
                        mIsScrolling = false;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        //滚动状态
                        mIsScrolling = true;
                        break;
                    case SCROLL_STATE_FLING:
                        //触摸后滚动
                        mIsScrolling = true;
                        break;
                    default:
                        break;
                }
            }
        });
        mRvPicVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored, and every other list position maps to adapter index
                // position - 1; for example, tapping list position 1 selects and opens adapter
                // item 0.
                if (position > 0) {
                    if (mAlarmPicVideoAdapter != null && mAlarmPicVideoAdapter.getAlarmList() != null) {
                        // The row is marked as selected before it is opened, so the highlight
                        // changes even if a repeat-tap is later ignored.
                        mAlarmPicVideoAdapter.setItemSelect(position - 1);
                        AlarmPicVideoInfo info = mAlarmPicVideoAdapter.getAlarmList().get(position - 1);
                        if (null != info) {
                            // Items with a video take the video path; picture-only items take
                            // the image path.
                            int type = info.isHaveVideo() ? TYPE_VIDEO : TYPE_PIC;
                            onItemAlarmPicVideoClick(view, type, position - 1);
                        }
                    }
                }
            }
        });
        mRvPicVideo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same position offset as the tap handler; returning true consumes the long press,
                // so no item click follows it.
                if (position > 0) {
                    if (mAlarmPicVideoAdapter != null && mAlarmPicVideoAdapter.getAlarmList() != null) {
                        onItemAlarmMsgDelete(view, mAlarmPicVideoAdapter.getAlarmList().get(position - 1), position - 1);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Called once, from the first window focus. A missing intent ends the page before any adapter
     * or presenter is made.
     */
    private void initData() {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        mAutoHideManager = new AutoHideManager();
        // Passes 5 to the auto-hide manager, which later controls the play control bar in
        // showVideoSurface and hideVideoSurface.
        mAutoHideManager.setShowTimes(5);
        mAlarmPicVideoAdapter = new AlarmPicVideoAdapter(getBaseContext(), mRvPicVideo);
        mAlarmPicVideoAdapter.setOnItemAlarmPicVideoListener(this);
        mRvPicVideo.setAdapter(mAlarmPicVideoAdapter);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFlSurfaceView.getLayoutParams();
        if (null != layoutParams) {
            // The player height is mScreenWidth divided by Define.WND_SCALE_16_9, truncated to an
            // int; quitFullScreen restores the same height.
            layoutParams.height = (int) (mScreenWidth / Define.WND_SCALE_16_9);
            mFlSurfaceView.requestLayout();
            mAlarmPicVideoAdapter.updateView();
        }
        mFlSurfaceView.setVisibility(View.VISIBLE);
        SetViewVisibility(R.id.layoutRoot, View.VISIBLE);
        dealWithIntentData(intent);
    }

    /**
     * Accepts the intent only when devId passes XUtils.isSn, is known to DataCenter and the login
     * is by internet; otherwise a toast is shown and the page closes.
     */
    private void dealWithIntentData(Intent intent) {
        String devId = intent.getStringExtra("devId");
        mChannel = intent.getIntExtra("channel", 0);
        if (XUtils.isSn(devId) && DataCenter.Instance().isDevExist(devId) && DataCenter.Instance().getLoginAttribute().isLoginByInternet()) {
            boolean showChn = intent.getBooleanExtra("showChn", false);
            // A per-device flag stored under "is_nvr_or_dvr" plus the device id decides whether
            // channel selection applies.
            boolean isRecordDev = SPUtil.getInstance(this).getSettingParam("is_nvr_or_dvr" + devId, false);
            // The channel picker appears only when the caller asked for it with showChn and the
            // device is a record device.
            if (showChn && isRecordDev) {
                mLlChannelSelect.setVisibility(View.VISIBLE);
                if (mChannel >= 0) {
                    String channelName;
                    // Channel names come from a cached map read from the "ChannelFile" cache,
                    // keyed by device id.
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) CacheUtil.getObjectFromFile(this, "ChannelFile");
                    SDK_ChannelNameConfigAll channelNameConfigAll;
                    String channelTitle = "";
                    // A ":title" suffix is added only when the cached config exists, has at least
                    // one channel and mChannel is below its count; otherwise the label has the
                    // number only.
                    if ((hashMap != null) && (channelNameConfigAll = (SDK_ChannelNameConfigAll) hashMap.get(devId)) != null && (channelNameConfigAll.nChnCount > 0) && (mChannel < channelNameConfigAll.nChnCount)) {
                        channelTitle = ":" + G.ToString(channelNameConfigAll.st_channelTitle[mChannel]);
                    }
                    // Numbers are one-based and padded to two digits: channel 0 gives "CH-01", 8
                    // gives "CH-09", 9 gives "CH-10".
                    if (mChannel < 9) {
                        channelName = "CH-0" + (mChannel + 1) + channelTitle;
                    } else {
                        channelName = "CH-" + (mChannel + 1) + channelTitle;
                    }
                    mTvChannelSelect.setText(channelName);
                }
            } else {
                mLlChannelSelect.setVisibility(View.GONE);
            }
            if (!isRecordDev) {
                // Non-record devices always search and play channel 0, whatever channel the intent
                // carried.
                mChannel = 0;
            }
            mAlarmTime = intent.getStringExtra("alarmTime");
            SDBDeviceInfo deviceInfo = DataCenter.Instance().GetDBDeviceInfo(devId);
            if (null != deviceInfo) {
                mTitleBar.setTitleText(G.ToString(deviceInfo.st_1_Devname));
            }
            // The presenter is created once and reused on later intents, being reconfigured below
            // with the new device and channel.
            if (null == mPresenter) {
                mPresenter = new AlarmPicVideoShowPresenter(this);
            }
            mPresenter.setDevId(devId);
            mPresenter.setChannel(mChannel);
            // Binds the presenter's player to the surface frame before any video can be searched.
            mPresenter.initRecordPlayer(this, mFlSurfaceView);
            mTvDate.setText(mPresenter.getSelectedDayNum() + FunSDK.TS("days"));
            mTvDate.setTextColor(getResources().getColor(R.color.default_normal_text_color));
            mSbVideoPlay.setEnabled(false);
            if (null != mAlarmPicVideoAdapter) {
                mAlarmPicVideoAdapter.init(mPresenter.getDevId());
            }
            APP.ShowProgess(FunSDK.TS("Waiting2"));
            // The progress shown here stays up until onDevLoginResult fails or the following
            // search reports back.
            mPresenter.checkDevLogin();
        } else {
            Toast.makeText(this, FunSDK.TS("TR_Not_Login_Or_Dev_Not_In_List"), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void OnClicked(int viewID) {
        switch (viewID) {
            case R.id.tv_alarm_pic_video_calendar_cancel:
                hideCalendarView();
                break;
            // The surface is reset and the calendar hidden before the day count is checked, so a
            // rejected range of more than 7 days still clears the current playback.
            case R.id.tv_alarm_pic_video_calendar_ok:
                resetSurface();
                hideCalendarView();
                List<Date> selectedDates = mCalendarView.getSelectedDates();
                if (null != selectedDates && selectedDates.size() > 7) {
                    Toast.makeText(AlarmPicVideoShowActivity.this, FunSDK.TS("TR_Search_Info_Max_Tip"), Toast.LENGTH_SHORT).show();
                    break;
                }
                APP.ShowProgess(FunSDK.TS("Waiting2"));
                // The search runs backwards from the last selected day at midnight over dayCount
                // days; for example, picking the 3rd to the 5th gives dayCount 3 and a start of
                // the 5th at 00:00:00.
                int dayCount = selectedDates.size();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(selectedDates.get(dayCount - 1));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                mPresenter.searchAlarmInfo(calendar, dayCount);
                SetViewVisibility(R.id.rl_alarm_pic_video_calendar, View.GONE);
                break;
            case R.id.show_calendar_ll:
                showCalendarView();
                break;
            case R.id.ll_alarm_pic_video_select_info:
                // The popup is built once and reused. The arrow button is set to 1 while it is
                // open and back to 0 by the dismiss listener or a selection.
                if (null == mPopWindow) {
                    mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(initExtraSpinner())
                            .setOnDissmissListener(() -> mBtnAlarmType.setBtnValue(0))
                            .size(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .create();
                }
                if (null != mPopWindow) {
                    mPopWindow.showAsDropDown(mLlSelectInfo, 0, 0);
                    mBtnAlarmType.setBtnValue(1);
                }
                break;
            case R.id.ll_channel_select:
                if (null == mPopChannelWindow) {
                    mPopChannelWindow = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(initChannelSpinner())
                            .setOnDissmissListener(() -> mBtnChannelSelect.setBtnValue(0))
                            .size(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .create();
                }
                if (null != mPopChannelWindow) {
                    mPopChannelWindow.showAsDropDown(mLlChannelSelect, 0, 0);
                    mBtnChannelSelect.setBtnValue(1);
                }
                break;
            // Tapping the guide background or the acknowledge icon hides the guide only for now.
            case R.id.rl_select_data_guide:
            case R.id.iv_i_known:
                mRlCalendarGuide.setVisibility(View.GONE);
                break;
            case R.id.iv_no_longer_hint:
                mRlCalendarGuide.setVisibility(View.GONE);
                // Stores false so showCalendarView stops showing the guide on later openings.
                SPUtil.getInstance(this).setSettingParam("need_show_calendar_guide", false);
                break;
            case R.id.iv_alarm_pic_video_video_play:
                dealWithPlayOrPause();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the channel dropdown with an "all channels" entry valued -1 followed by one entry per
     * cached channel; with 4 channels the values are -1, 0, 1, 2, 3. Without showChn, or without a
     * cached map, the spinner gets no entries.
     */
    private ExtraSpinner initChannelSpinner() {
        ExtraSpinner<Integer> extraSpinner = new ExtraSpinner<>(this);
        Intent intent = getIntent();
        boolean showChn = intent.getBooleanExtra("showChn", false);
        if (showChn) {
            HashMap<String, Object> hashMap = (HashMap<String, Object>) CacheUtil.getObjectFromFile(this, "ChannelFile");
            if (hashMap != null) {
                SDK_ChannelNameConfigAll channelNameConfigAll = (SDK_ChannelNameConfigAll) hashMap.get(mPresenter.getDevId());
                if (null != channelNameConfigAll && channelNameConfigAll.nChnCount > 0) {
                    String[] channelName = new String[channelNameConfigAll.nChnCount + 1];
                    Integer[] channelValue = new Integer[channelNameConfigAll.nChnCount + 1];
                    channelName[0] = FunSDK.TS("AllChannel2");
                    channelValue[0] = -1;
                    for (int i = 0; i < channelNameConfigAll.nChnCount; i++) {
                        channelValue[i + 1] = i;
                        // Same two-digit, one-based labelling as dealWithIntentData.
                        if (i < 9) {
                            channelName[i + 1] = "CH-0" + (i + 1) + ":" + G.ToString(channelNameConfigAll.st_channelTitle[i]);
                        } else {
                            channelName[i + 1] = "CH-" + (i + 1) + ":" + G.ToString(channelNameConfigAll.st_channelTitle[i]);
                        }
                    }
                    extraSpinner.initData(channelName, channelValue);
                }
                // Marks the channel currently in use as selected in the list.
                extraSpinner.setValue(mChannel);
            }
            // A pick updates the label, closes the popup, sets both the search and play channel,
            // then reloads the same way a successful login does.
            extraSpinner.setOnExtraSpinnerItemListener((position, text, value) -> {
                mTvChannelSelect.setText(text);
                mPopChannelWindow.dissmiss();
                mBtnChannelSelect.setBtnValue(0);
                mChannel = value;
                if (mPresenter != null) {
                    mPresenter.setChannel(mChannel);
                    mPresenter.setPlayChannel(mChannel);
                    APP.ShowProgess(FunSDK.TS("Waiting2"));
                    if (null != mAlarmTime) {
                        mPresenter.initPicOrVideoByAlarmTime(mAlarmTime);
                    } else {
                        mPresenter.searchAlarmInfo(Calendar.getInstance());
                    }
                }
            });
        }
        return extraSpinner;
    }

    /**
     * Builds the alarm-type filter. Each label maps to an alarm event key, with an empty string
     * for all types.
     */
    private ExtraSpinner initExtraSpinner() {
        ExtraSpinner<String> extraSpinner = new ExtraSpinner<>(this);
        extraSpinner.initData(new String[]{FunSDK.TS("TR_All_Types"), FunSDK.TS("Motion_detection"), FunSDK.TS("Human_detection"), FunSDK.TS("Face_Detection")},
                new String[]{"", "VideoMotion", "appEventHumanDetectAlarm", "FaceDetect"});
        // A pick clears the player and asks the presenter for the alarms of that type; no new
        // device search is started here.
        extraSpinner.setOnExtraSpinnerItemListener((position, text, value) -> {
            mTvAlarmType.setText(text);
            mPopWindow.dissmiss();
            mBtnAlarmType.setBtnValue(0);
            resetSurface();
            List<AlarmPicVideoInfo> list = mPresenter.getAlarmInfos(value);
            int showPos = mPresenter.getShowFirstPicOrVideoPos();
            // A false result from setData is handled as an empty list: the no-message tip shows
            // and the Edit title is cleared. The "no alarm" toast is held back while a search is
            // still running.
            if (!mAlarmPicVideoAdapter.setData(list, showPos)) {
                if (!mPresenter.isSearching()) {
                    Toast.makeText(AlarmPicVideoShowActivity.this, FunSDK.TS("TR_Have_No_Alarm_Pic_Or_Video"), Toast.LENGTH_SHORT).show();
                    mIvPlay.setVisibility(View.GONE);
                }
                SetViewVisibility(R.id.iv_alarm_pic_video_no_msg_tip, View.VISIBLE);
                mTitleBar.setRightTitleText("");
            } else {
                SetViewVisibility(R.id.iv_alarm_pic_video_no_msg_tip, View.GONE);
                mTitleBar.setRightTitleText(FunSDK.TS("Edit"));
                mRvPicVideo.setVisibility(View.VISIBLE);
            }
        });
        return extraSpinner;
    }

    /**
     * Back按钮
     */
    @Override
    public void onBackPressed() {
        // Back closes layers in order: the edit list fragment, then the calendar, then full
        // screen, and only then the page itself.
        if (null != mAlarmInfoListFragment && mAlarmInfoListFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(mAlarmInfoListFragment).commit();
            return;
        }
        //先隐藏日历视图
        if (mRlCalendarView.getVisibility() == View.VISIBLE) {
            mRlCalendarView.setVisibility(View.GONE);
            return;
        }
        //后退键处理
        if (mIsFullScreen) {
            quitFullScreen();
            // Leaving full screen in landscape forces portrait. With auto-rotate on, the user
            // orientation is restored after 3 seconds, so the sensor can rotate the page again
            // later without snapping back at once.
            if (MyUtils.isLandScape(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                //如果开启了自动旋转，3秒后恢复为用户设定的方向
                if (getSystemSettingAccelerometer() == 1) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        }
                    }, 3000);
                }
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // initData runs only on the first gain of focus; mIsInit then blocks repeats and enables
        // reloads in onNewIntent.
        if (hasFocus && !mIsInit) {
            initData();
            mIsInit = true;
        }
    }

    /**
     * 更新搜索结果
     */
    @Override
    public void onUpdateSearchResult(boolean hasAlarm) {
        // Progress is hidden and the refresh header stopped only when this result ends a
        // pull-to-refresh.
        if (null != mRvPicVideo && mRvPicVideo.isRefresh()) {
            APP.HideProgess();
            mRvPicVideo.stopRefresh();
        }
        resetSurface();
        // Rebuilds the list for the presenter's currently selected alarm type, so the type filter
        // survives a new search.
        List<AlarmPicVideoInfo> list = mPresenter.getAlarmInfos(mPresenter.getSelectedAlarmType());
        int showPos = mPresenter.getShowFirstPicOrVideoPos();
        if (!mAlarmPicVideoAdapter.setData(list, showPos)) {
            if (!mPresenter.isSearching()) {
                Toast.makeText(AlarmPicVideoShowActivity.this, FunSDK.TS("TR_Have_No_Alarm_Pic_Or_Video"), Toast.LENGTH_SHORT).show();
            }
            SetViewVisibility(R.id.iv_alarm_pic_video_no_msg_tip, View.VISIBLE);
            mTitleBar.setRightTitleText("");
        } else {
            SetViewVisibility(R.id.iv_alarm_pic_video_no_msg_tip, View.GONE);
            mTitleBar.setRightTitleText(FunSDK.TS("Edit"));
            mRvPicVideo.setVisibility(View.VISIBLE);
        }
        // Refreshes the "N days" label from the presenter's selected day count.
        mTvDate.setText(mPresenter.getSelectedDayNum() + FunSDK.TS("days"));
    }

    /**
     * 更新删除结果
     */
    @Override
    public void onUpdateDeleteResult(boolean isSuccess) {
        // After a batch delete the list and the edit fragment are refreshed whatever the outcome,
        // and the fragment is told of success only when it succeeded. A single delete refreshes
        // the list and toasts only on success.
        APP.HideProgess();
        if (mPresenter.isDeleteMany()) {
            onUpdateSearchResult(true);
            mAlarmPicVideoAdapter.notifyDataSetChanged();
            if (null != mAlarmInfoListFragment) {
                mAlarmInfoListFragment.setData(mPresenter);
            }
            if (!isSuccess) {
                return;
            }
            if (null != mAlarmInfoListFragment) {
                mAlarmInfoListFragment.deleteSuccess();
            }
        } else {
            if (isSuccess) {
                onUpdateSearchResult(true);
                mAlarmPicVideoAdapter.notifyDataSetChanged();
                Toast.makeText(AlarmPicVideoShowActivity.this, FunSDK.TS("Delete_Success"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 播放进度
     */
    @Override
    public void onPlayProgress(int progress, int time, int totaltime) {
        // The times are formatted with TimeUtils.formatTimes, and progress goes straight to the
        // seek bar.
        mTvPlayTime.setText(TimeUtils.formatTimes(time));
        mTvTotalTime.setText(TimeUtils.formatTimes(totaltime));
        mSbVideoPlay.setProgress(progress);
    }

    /**
     * 播放状态
     */
    @Override
    public void onPlayState(int playState) {
        // State 0 marks the play button on and shows the video surface; 1, 4 and 16 mark it off;
        // negative states show the error image.
        System.out.println("playState:" + playState);
        if (playState == 0) {
            mBtnPlay.setBtnValue(1);
            showVideoSurface();
        } else if (playState == 1 || playState == 16 || playState == 4) {
            mBtnPlay.setBtnValue(0);
        } else if (playState < 0) {
            showPlayVideoError();
        }
        // States 4 and 16 also pin the display to the end: elapsed time shows the total, the bar
        // shows 100, voice is switched off and the surface is hidden.
        if (playState == 16 || playState == 4) {
            mTvPlayTime.setText(mTvTotalTime.getText().toString());
            mSbVideoPlay.setProgress(100);
            mBtnVoice.setBtnValue(0);
            hideVideoSurface();
        }
    }

    /**
     * 分享搜索结果
     */
    @Override
    public void onShareSearchResult() {
        // Only a share that is waiting on this search goes on to download the video.
        if (mIsDoSharing) {
            APP.ShowProgess(FunSDK.TS("Resource_Download"));
            doShare(mCurrentPosition);
        }
    }

    /**
     * 更新下载结果
     */
    @Override
    public void onUpdateDownloadResult(int downloadState, String path) {
        // States 2 and 3 mark the download button on and any other state marks it off. State 3
        // also calls doShare again, which shares only when the presenter reports the file as
        // downloaded.
        if (downloadState == 2) {
            mBtnDownload.setBtnValue(1);
        } else if (downloadState == 3) {
            mBtnDownload.setBtnValue(1);
            doShare(mCurrentPosition);
        } else {
            mBtnDownload.setBtnValue(0);
        }
    }

    /**
     * 显示购买云服务界面
     */
    @Override
    public void onShowBuyCloudServerUI() {
        // Swaps the monitor button for the cloud service button.
        mBtnTurnToMonitor.setVisibility(View.GONE);
        mBtnTurnToCloud.setVisibility(View.VISIBLE);
    }

    /**
     * 设备登录结果
     */
    @Override
    public void onDevLoginResult(boolean isSuccess, int errorCode) {
        // On success the progress stays up for the load that follows. Error -1 shows a wake-up
        // prompt that closes the page on its button; -2 toasts and closes; any other code only
        // hides the progress.
        if (isSuccess) {
            if (null != mAlarmTime) {
                mPresenter.initPicOrVideoByAlarmTime(mAlarmTime);
            } else {
                mPresenter.searchAlarmInfo(Calendar.getInstance());
            }
        } else {
            APP.HideProgess();
            if (errorCode == -1) {
                XMPromptDlg.onShow(this, FunSDK.TS("TR_Wake_Up_Dev"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else if (errorCode == -2) {
                Toast.makeText(getContext(), FunSDK.TS("TR_First_To_Login_Tips") + "\n" + FunSDK.TS("Device_NotExist"), Toast
                        .LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * 显示播放控制栏
     */
    @Override
    public void showPlayCtrlBar() {
        // Toggles the bar: hides it when the auto-hide manager reports it visible, shows it
        // otherwise. Nothing happens before initData has created the manager.
        if (null == mAutoHideManager) {
            return;
        }
        if (mAutoHideManager.isVisible()) {
            mAutoHideManager.hide();
        } else {
            mAutoHideManager.show();
        }
    }

    @Override
    public void showWaiting(boolean isShow) {
        // Does nothing while the page is finishing.
        if (this.isFinishing()) {
            return;
        }
        if (isShow) {
            APP.ShowProgess(FunSDK.TS("Waiting2"));
        } else {
            APP.HideProgess();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mPresenter) {
            //退出页面时停止当前图片和视频的播放
            mPresenter.stopPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the auto-rotate observer registered in onResume; the adapter and presenter
        // are released only if they were created.
        mObserver.stopObserver();
        if (null != mAlarmPicVideoAdapter) {
            mAlarmPicVideoAdapter.release();
        }
        if (null != mPresenter) {
            mPresenter.release();
        }
    }

    @Override
    public void onItemAlarmPicVideoClick(View view, int itemType, int position) {
        int num = 0;
        if (view != null) {
            // Taps are counted per view hash and position; any count above 1 is ignored, so quick
            // repeat taps do not restart loading.
            num = MoreClickManager.getInstance().addClick(this, view.hashCode() + "_" + position);
        }
        if (num > 1) {
            return;
        }
        // Playback is stopped and the stored image path cleared before either media type is
        // opened, so the image tap cannot open the previous picture.
        mPresenter.stopPlay();
        mCurShowImagePath = null;
        if (itemType == TYPE_PIC) {
            // The spinner stays visible until the download callback hides it and shows either the
            // bitmap or a no-picture image.
            showImageSurface();
            mAlarmPicVideoAdapter.showPic(position, new CloudImageManager.OnCloudImageListener() {
                @Override
                public void onDownloadResult(boolean isOk, String imagePath, Bitmap bitmap, int type, int position) {
                    mPbShowWait.setVisibility(View.GONE);
                    mCurShowImagePath = imagePath;
                    if (null != bitmap) {
                        mIvImageSurface.setImageBitmap(bitmap);
                    } else {
                        mIvImageSurface.setImageResource(R.drawable.ic_alarm_no_pic);
                    }
                }

                @Override
                public void onDeleteResult(boolean isOk, int id) {

                }
            });
        } else if (itemType == TYPE_VIDEO) {
            // mCurrentPosition records the opened video so a later share of the same row can skip
            // the search.
            mCurrentPosition = position;
            // showVideo returns the start time to search for; null goes to the error display. A
            // channel below 0 leaves the presenter's play channel unchanged.
            String startTime = mAlarmPicVideoAdapter.showVideo(position);
            if (startTime != null) {
                int channelID = mAlarmPicVideoAdapter.getVideoChannel(position);
                if (channelID >= 0) {
                    mPresenter.setPlayChannel(channelID);
                }
                mPresenter.searchAlarmVideo(startTime);
            } else {
                showPlayVideoError();
            }
        }
    }

    @Override
    public void onItemAlarmMsgDelete(View view, final AlarmPicVideoInfo alarmInfo, int position) {
        // Deletion starts only after the user confirms; onUpdateDeleteResult reports the outcome.
        XMPromptDlg.onShow(AlarmPicVideoShowActivity.this, FunSDK.TS("TR_Is_Sure_To_Delete_Msg"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APP.ShowProgess(FunSDK.TS("Waiting2"));
                mPresenter.deleteAlarmMsg(alarmInfo);
            }
        }, null);
    }

    @Override
    public void onItemShareClick(View view, int itemType, final AlarmPicVideoInfo alarmInfo, final int position) {
        int num = 0;
        if (view != null) {
            // Same repeat-tap guard as onItemAlarmPicVideoClick.
            num = MoreClickManager.getInstance().addClick(this, view.hashCode() + "_" + position);
        }
        if (num > 1) {
            return;
        }
        if (itemType == TYPE_VIDEO) {
            // The progress dialog is made non-cancellable until doShare or showPlayVideoError set
            // it cancellable again.
            APP.SetCancelable(false);
            // Sharing the video already opened goes straight to doShare, which shares at once if
            // the file is downloaded.
            if (mCurrentPosition == position) {
                APP.ShowProgess(FunSDK.TS("Resource_Download"));
                //如果下载完成则直接处理视频
                doShare(position);
            } else {
                // For any other row, the flag is set and the video is searched like a tap. The
                // chain then runs onShareSearchResult, doShare starting a download,
                // onUpdateDownloadResult with state 3, and doShare sharing the file.
                showWaiting(true);
                mIsDoSharing = true;
                mCurrentPosition = position;
                mPresenter.stopPlay();
                String startTime = mAlarmPicVideoAdapter.showVideo(position);
                if (startTime != null) {
                    int channelID = mAlarmPicVideoAdapter.getVideoChannel(position);
                    if (channelID >= 0) {
                        mPresenter.setPlayChannel(channelID);
                    }
                    mPresenter.searchAlarmVideo(startTime);
                } else {
                    showPlayVideoError();
                }
            }
        } else if (itemType == TYPE_PIC) {
            // Pictures are downloaded first and shared from the returned path; a null path only
            // hides the progress.
            APP.ShowProgess(FunSDK.TS("Resource_Download"));
            mAlarmPicVideoAdapter.showPic(position, new CloudImageManager.OnCloudImageListener() {
                @Override
                public void onDownloadResult(boolean isOk, String imgPath, Bitmap bitmap, int type, int position) {
                    showWaiting(false);
                    if (imgPath != null) {
                        ShareToPlatform.getInstance(AlarmPicVideoShowActivity.this).sharePicture(imgPath);
                    }
                }

                @Override
                public void onDeleteResult(boolean isOk, int id) {

                }
            });
        }
    }

    /**
     * 处理视频分享
     */
    private void doShare(int position) {
        // If the presenter already has the file, the pending share is cleared and the video is
        // shared. Otherwise a download is started on the item's channel; if it fails to start, the
        // share is dropped and the dialog made cancellable again.
        if (mPresenter.isRecordFileDownload()) {
            mIsDoSharing = false;
            showWaiting(false);
            APP.SetCancelable(true);
            String videoPath = mPresenter.getVideoDownloadPath();
            if (videoPath != null) {
                ShareToPlatform.getInstance(this).shareVideo(videoPath);
            }
        } else {
            int channelID = mAlarmPicVideoAdapter.getVideoChannel(position);
            if (mPresenter.downloadRecord(channelID)) {
                mIsDoSharing = true;
            } else {
                mIsDoSharing = false;
                showWaiting(false);
                APP.SetCancelable(true);
            }
        }
    }

    /**
     * 切换播放和暂停，操作失败时提示
     */
    private boolean dealWithPlayOrPause() {
        // A refused play or pause gives a toast.
        if (!mPresenter.playAndPause()) {
            Toast.makeText(AlarmPicVideoShowActivity.this, FunSDK.TS("TR_Cur_Can_Not_Operation"), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * The calendar opens with the presenter's current selected dates marked. The guide shows
     * unless "need_show_calendar_guide" was stored as false, and it defaults to true.
     */
    private void showCalendarView() {
        initCalendarView();
        mRlCalendarView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(AlarmPicVideoShowActivity.this, R.anim.popshow_anim);
        mRlCalendarView.setAnimation(animation);
        mCalendarFluent.withSelectedDates(mPresenter.getSelectedDates());
        if (SPUtil.getInstance(this).getSettingParam("need_show_calendar_guide", true)) {
            mRlCalendarGuide.setVisibility(View.VISIBLE);
        } else {
            mRlCalendarGuide.setVisibility(View.GONE);
        }
    }

    private void hideCalendarView() {
        // Called so mCalendarView exists even if the calendar was never opened.
        initCalendarView();
        Animation animation = AnimationUtils.loadAnimation(AlarmPicVideoShowActivity.this, R.anim.pophidden_anim);
        mRlCalendarView.setAnimation(animation);
        mRlCalendarView.setVisibility(View.GONE);
    }

    /**
     * Shows the image area with its spinner and hides the play controls and play icon while a
     * picture loads.
     */
    private void showImageSurface() {
        mIvImageSurface.setVisibility(View.VISIBLE);
        mPlayCtrlBar.setVisibility(View.GONE);
        mPbShowWait.setVisibility(View.VISIBLE);
        mIvPlay.setVisibility(View.GONE);
    }

    private void showVideoSurface() {
        // The progress stays up during a share because the download is still to follow.
        if (!mIsDoSharing) {
            APP.HideProgess();
        }
        mIvImageSurface.setVisibility(View.GONE);
        mIvPlay.setVisibility(View.GONE);
        // The control bar is handed to the auto-hide manager here; resetSurface removes it again.
        mAutoHideManager.addView(mPlayCtrlBar);
        mAutoHideManager.show();
        // The download button shows whether the presenter already has this video's file.
        mBtnDownload.setBtnValue(mPresenter.isRecordFileDownload() ? 1 : 0);
    }

    private void hideVideoSurface() {
        mPlayCtrlBar.setVisibility(View.GONE);
        mAutoHideManager.hide();
        // The play icon comes back only when the selected item is a video, so it can be replayed.
        if (null != mAlarmPicVideoAdapter && mAlarmPicVideoAdapter.selectMediaType() == TYPE_VIDEO) {
            mIvPlay.setVisibility(View.VISIBLE);
        }
    }

    private void resetSurface() {
        mIvImageSurface.setVisibility(View.GONE);
        mIvPlay.setVisibility(View.GONE);
        mAutoHideManager.removeView(mPlayCtrlBar);
        // Destroys the player and clears mCurrentPosition, so the next share of any row searches
        // again instead of reusing an old video.
        mPresenter.destroyPlay();
        mCurrentPosition = -1;
    }

    /**
     * Toggles by requesting portrait or landscape. With auto-rotate on, the sensor takes over
     * again after 3 seconds.
     */
    private void fullScreen() {
        if (mIsFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            //如果开启了自动旋转，3秒后恢复为随传感器旋转
            if (getSystemSettingAccelerometer() == 1) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }, 3000);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (getSystemSettingAccelerometer() == 1) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }, 3000);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout follows the new orientation; other orientation values leave it unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            quitFullScreen();
        }
        super.onConfigurationChanged(newConfig);
    }

    private void setFullScreen() {
        // Hides the title and monitor button and stretches the surface to fill the window in both
        // directions.
        mTitleBar.setVisibility(View.GONE);
        mBtnTurnToMonitor.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFlSurfaceView.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mFlSurfaceView.requestLayout();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mIsFullScreen = true;
    }

    private void quitFullScreen() {
        // Restores the title and monitor button and gives the surface the full screen width and
        // the height from Define.WND_SCALE_16_9.
        mTitleBar.setVisibility(View.VISIBLE);
        mBtnTurnToMonitor.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFlSurfaceView.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.height = (int) (mScreenWidth / Define.WND_SCALE_16_9);
            layoutParams.width = mScreenWidth;
            mFlSurfaceView.requestLayout();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mIsFullScreen = false;
    }

    private void showPlayVideoError() {
        // Also ends any pending share and makes the progress cancellable again, so a failed search
        // does not leave the dialog stuck.
        mIsDoSharing = false;
        APP.HideProgess();
        APP.SetCancelable(true);
        mIvImageSurface.setVisibility(View.VISIBLE);
        mPlayCtrlBar.setVisibility(View.GONE);
        mIvPlay.setVisibility(View.GONE);
        mIvImageSurface.setImageResource(R.drawable.ic_alarm_open_video_error);
        Toast.makeText(this, FunSDK.TS("TR_Have_No_Alarm_Pic_Or_Video"), Toast.LENGTH_LONG).show();
    }

    /**
     * Watches the system auto-rotate setting. Each change is posted to mHandler: on means follow
     * the sensor, off means force portrait and leave full screen.
     */
    class RotationObserver extends ContentObserver {
        ContentResolver mResolver = getContentResolver();

        //只要是继承ContentObserver的类就必须要实现这个构造函数
        public RotationObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getSystemSettingAccelerometer() == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        quitFullScreen();
                    }
                }
            });
        }

        //开始监听
        public void startObserver() {
            // notifyForDescendants is false, so only this one setting's URI is watched.
            mResolver.registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        //取消监听
        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    /**
     * 判断是否屏幕自动旋转
     */
    private int getSystemSettingAccelerometer() {
        // Returns the ACCELEROMETER_ROTATION value, 1 when auto-rotate is on; it stays 0 if the
        // setting cannot be found.
        int accelerometerRotation = 0;
        try {
            accelerometerRotation = Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return accelerometerRotation;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }
}
