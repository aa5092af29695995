package com.mobile.myeye.monitor.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.basic.G;
import com.lib.DevSDK;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.bean.AVEncMultiChannelEncode;
import com.lib.bean.GeneralLocation;
import com.lib.bean.HandleConfigData;
import com.lib.bean.MultiChannel;
import com.lib.bean.OPMultiChannelSplit;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.DeviceInfo;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.R;
import com.mobile.myeye.activity.LoginPageActivity;
import com.mobile.myeye.activity.preset.PresetDlg;
import com.mobile.myeye.base.NoListenBaseActivity;
import com.mobile.myeye.device.account.view.DevModifyPwdActivity;
import com.mobile.myeye.device.devremoteplay.view.DevRemotePlayActivity;
import com.mobile.myeye.device.menu.view.DevMenuSettingActivity;
import com.mobile.myeye.dialog.NumberPickDialog;
import com.mobile.myeye.dialog.XMPromptDlg;
import com.mobile.myeye.entity.ImageConfig;
import com.mobile.myeye.entity.MonitorBMFunBean;
import com.mobile.myeye.entity.PlayInfo;
import com.mobile.myeye.mainpage.mainalarm.view.CloudWebActivity;
import com.mobile.myeye.mainpage.mainalarm.view.SelectDateActivity;
import com.mobile.myeye.mainpage.menu.view.MainPageActivity;
import com.mobile.myeye.manager.AutoHideAnimManager;
import com.mobile.myeye.manager.PwdErrorManager;
import com.mobile.myeye.manager.TalkManager;
import com.mobile.myeye.manager.ability.DevAbilityManager;
import com.mobile.myeye.manager.sysability.OnSysAbilityResultLisener;
import com.mobile.myeye.manager.sysability.SysAbilityManager;
import com.mobile.myeye.media.XMMediaPlayer;
import com.mobile.myeye.monitor.MonitorPlayer;
import com.mobile.myeye.monitor.componentview.DoubleLightBoxCameraView;
import com.mobile.myeye.monitor.componentview.StateChangeListener;
import com.mobile.myeye.monitor.componentview.TimeSettingListener;
import com.mobile.myeye.monitor.contract.MonitorContract;
import com.mobile.myeye.monitor.presenter.MonitorPresenter;
import com.mobile.myeye.setting.DevEncodeSettingActivity;
import com.mobile.myeye.utils.MacroUtils;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.view.VideoBufferEndListener;
import com.mobile.myeye.widget.NewMultiWinLayout;
import com.mobile.myeye.widget.SplitRelativeLayout;
import com.mobile.myeye.widget.SwitchFishEyeView;
import com.mobile.myeye.xinterface.MultiWinClickListener;
import com.mobile.myeye.xinterface.OnPageChangeListener;
import com.ui.base.APP;
import com.ui.controls.dialog.LoadingDialog;
import com.ui.media.FishEyeParams;
import com.ui.media.FishEyeVidType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @function：播放视频
 */
public class MonitorActivity extends NoListenBaseActivity implements
        com.mobile.myeye.xinterface.OnPlayStateListener, NewMultiWinLayout.OnMultiWndListener, MultiWinClickListener, OnPageChangeListener, XMMediaPlayer.OnShowErrorPwdListener,
        SplitRelativeLayout.OnSplitSimpleGestureListener, DevAbilityManager.OnDevAbilityListener,
        CompoundButton.OnCheckedChangeListener, VideoBufferEndListener, StateChangeListener, TimeSettingListener, XMMediaPlayer.OpenMultiChanelErrorListener, PwdErrorManager.OnRepeatSendMsgListener, MonitorContract.IMonitorView {

    /**
     * Config name used both to read the flip/mirror settings in initReversalData and to write them
     * back when fl_reversal is tapped; it also names the ImageConfig built for the selected
     * channel.
     */
    public static String CAMERAPARAM = "Camera.Param";

    /**
     * Tapping this icon opens the date picker when mCloudState is CLOUD_NORMAL; any other value,
     * including the initial 0 before initSupportCloud answers, opens the cloud web page instead.
     */
    private ImageView mIvCloud;       //云
    /**
     * Written only inside the initSupportCloud callback, so it describes whichever channel was
     * selected when the last ability answer arrived.
     */
    private int mCloudState;            //1:正常   2:过期   3:未开通
    /**
     * Set false when the ability map carries per-channel strings and true when it carries a single
     * enable flag; the cloud screens receive its negation as "isNvr".
     */
    private boolean mIsIPCCloud;        //是ipc还是nvr

    /*
     *播放最大窗口数
     */
    private final static int ONE_WND = 1;
    private final static int FOUR_WND = 4;
    private final static int NINE_WND = 9;
    private final static int SIXTEEN_WND = 16;
    /**
     * Width in pixels, used to size the video frame to 16:9 in portrait; a 1080-pixel screen gives
     * a height of 1080 / (16 / 9) = 607.5, truncated to 607.
     */
    public int mScreenWidth;
    private float mDensity;

    /*
     *播放对象
     */
    private MonitorPlayer[] mMonitorPlayers;
    private DevAbilityManager mDevAbilityManager;
    private MonitorContract.IMonitorPresenter mPresenter;
    /**
     * Number of channels to page through. It equals mDevice.size() in normal mode;
     * tryRebuildDevice forces it to 1 in multi-channel mode, and startInitView then leaves it
     * alone. A value above 1 clears DataCenter.misSingle.
     */
    private int mCount;
    /**
     * Working copy of the launch list; tryRebuildDevice may replace its contents with one PlayInfo
     * per usable channel, so that index i holds channel i of the same device.
     */
    private List<PlayInfo> mDevice = new ArrayList<>();
    /*
     * 窗口选择
     */
    private int mWndCount = FOUR_WND;

    /**
     * Layout params of the video frame mLayout, switched between MATCH_PARENT in full screen and
     * screen width by 16:9 height in portrait.
     */
    private RelativeLayout.LayoutParams mWndLP;
    /*
    数字录像
     */
    private int[] mTimeCount;
    /**
     * One single-thread scheduler per window while that window records; index i matches
     * mMonitorPlayers[i] and mTimeCount[i], and a null slot means no timer is running there.
     */
    private ScheduledExecutorService[] mCountService;
    /**
     * Path returned by the last capture or stopRecord; a null result means no file was written and
     * no success toast is shown.
     */
    private String mSharePath;
    /**
     * Created by initReversalData when full screen is entered, bound to the device and channel
     * selected at that moment; the reversal button flips both of its values before it is sent.
     */
    private ImageConfig mCameraParam;
    /**
     * Mirrors the landscape layout; setFullScreen and quitFullScreen keep it and the auto-hide
     * manager's copy in step.
     */
    private boolean isFullScreen;
    private ImageView mSwitchStream;
    private RelativeLayout bottomRl;
    private RelativeLayout PTZlayout;
    private RelativeLayout talkBackLayout;
    private ImageView talkBackBtn;
    /**
     * Window attributes reused for brightness: onResume sets 1.0 when the "is_auto_brightest"
     * setting is on, and onStop sets -1.0, which hands brightness back to the system.
     */
    private WindowManager.LayoutParams winLayoutParams;
    private FrameLayout mLayout;
    private ImageView mBottomImageView;

    //云台对焦调节变量
    private int mCurrentX;
    /**
     * Together with mCurrentX, the last raw touch position while the PTZ panel is dragged;
     * movingTouchListener updates both after every move so each scroll is only the step since the
     * previous event.
     */
    private int mCurrentY;
    /**
     * Built lazily by createSettingDialog on the first audio-permission denial and reused
     * afterwards.
     */
    private AlertDialog mPermissionAlertDialog;

    private SwitchFishEyeView mSwitchFishEyeView;            //鱼眼切换控件
    private ArrayList<MonitorBMFunBean> mBMFunBeans;     //保存底部扩展数据
    private LinearLayout centerView;
    private NestedScrollView mPresetLayout;
    private RelativeLayout mRlLayoutLight;
    private ImageView mLightClose;
    /**
     * Usable channel count read from the device record; when it is 1, tryRebuildDevice keeps the
     * launch list as it was.
     */
    private int maxChnNum;

    /**
     * Groups the views that change between portrait and full screen and owns the auto-hide manager
     * for the floating controls.
     */
    private class FullWndHolder {

        private LinearLayout mTopView;
        private LinearLayout mCenter_Menu;
        private RelativeLayout mPtzView;
        private ScrollView mFloatFucs;
        private RelativeLayout mSteamTypeView;
        private RelativeLayout mSteamTypeView2;
        private Button mPztCenter;
        private RelativeLayout mTitle;
        private AutoHideAnimManager autoHide;
        private RelativeLayout mBottom_menu;
        private LinearLayout mBottomView;
        private ImageButton mReversal;
        private ImageButton mBtnBack;

        /**
         * Must be built after setContentView, since every field is looked up in the activity's
         * layout.
         */
        FullWndHolder(Activity activity) {
            mTitle = activity.findViewById(R.id.title);
            mTopView = activity.findViewById(R.id.top_view);
            mCenter_Menu = activity.findViewById(R.id.center_menu);
            mBottomView = activity.findViewById(R.id.bottom_view);
            mBottom_menu = activity.findViewById(R.id.bottom_rl);
            mPtzView = activity.findViewById(R.id.ptz_rl);
            mPztCenter = activity.findViewById(R.id.fl_center);
            mFloatFucs = activity.findViewById(R.id.float_fucs);
            mReversal = activity.findViewById(R.id.fl_reversal);
            mSteamTypeView = activity.findViewById(R.id.rl_stream_md_type);
            mSteamTypeView2 = activity.findViewById(R.id.rl_stream_md_type_right);
            mBtnBack = activity.findViewById(R.id.img_back);
            autoHide = new AutoHideAnimManager(activity);

            // Copies the flag as it is now; setFullScreen and quitFullScreen write the new value
            // into autoHide each time the mode changes.
            autoHide.isFullScreen = isFullScreen;
            // The floating function column and both stream-type bars are the views the manager may
            // hide; the numbers are passed to addAutoHideView as they stand.
            autoHide.addAutoHideView(mFloatFucs, 3);
            autoHide.addAutoHideView(mSteamTypeView, 2);
            autoHide.addAutoHideView(mSteamTypeView2, 2);
        }

        public AutoHideAnimManager getAutoHide() {
            return autoHide;
        }
    }

    /**
     * Created once in initFullView and used by montage and stopRecording to stop or allow
     * auto-hide while a recording runs.
     */
    private FullWndHolder mFullWndHolder;
    /**
     * Channel numbers shown in the device-composed split, in window order; single and double taps
     * and paging map a window position to a channel through this list.
     */
    private List<Integer> mMultiLastSelectChn = new ArrayList<>();
    /**
     * Split type last requested from the device; onSplitDoubleTap stores the grid size here before
     * collapsing to one window so that the next double tap can restore it.
     */
    private int mLastMultiWndCount;
    /**
     * Split type the device confirmed, read back from mOPMultiChannelSplit in dealSplitDialog;
     * paging in onSplitFling steps through channels by this many.
     */
    private int mMultiWndCount;
    /**
     * 多路分割配置
     */
    private OPMultiChannelSplit mOPMultiChannelSplit;
    /**
     * Filled by the presenter; changeStream in multi-channel mode needs it and
     * mAVEncMultiChannelEncode both present before it rewrites the encode config.
     */
    private MultiChannel mMultiChannel;
    /**
     * Set true whenever a new split is requested; while true, dealRelativeSplit copies the
     * confirmed count into mLastMultiWndCount, and isFirstOpen clears it.
     */
    private boolean mIsChangeChannelNum;
    /**
     * Raised before the encode config is requested for a stream switch in multi-channel mode, so
     * the presenter can tell that request apart from others through getIsChangeStream.
     */
    private boolean mIsChangeStream;
    /**
     * True when the device composes the split picture; it makes getStreamType return 0 and sends
     * window-count buttons to changeChanel instead of changeWndCount.
     */
    private boolean mIsMultiChanel;
    /**
     * Channel from FunSDK.GetDSSMixedChannel when it is 0 or more, otherwise -1; dealSplitDialog
     * waits 2000 ms before resizing the split when it is 0 or more.
     */
    private int mMultiChannelNo = -1;

    /**
     * 回调来的数据(多路的)
     */
    private AVEncMultiChannelEncode mAVEncMultiChannelEncode;
    private boolean mNetStateReceived;
    /**
     * Video format from the presenter; null or "PAL" gives a channel type of 0 in the bit-rate
     * calculation, and any other value gives 1.
     */
    private GeneralLocation mGeneralLocation;

    private WifiManager mWifiManager;
    /**
     * Selects between device talk (false) and per-channel or broadcast talk (true); it is passed
     * to startTalk together with mIntercomChannel.
     */
    private boolean mIsIPCIntercom;
    /**
     * Besides 0 for device talk, it holds the selected channel number for channel talk or -1 for
     * broadcast.
     */
    private int mIntercomChannel;           //0代表设备对讲
    /**
     * True until onOpenMultiChanelError or isFirstOpen clears it; while true, dealRelativeSplit
     * hides the split overlay.
     */
    private boolean mIsFirstOpen = true;
    private NumberPickDialog mNumberPickDialog;
    /**
     * Created on first use by any preset or tour tap; onResume dismisses it if it is still
     * showing.
     */
    private PresetDlg mPresetDlg;

    /**
     * Packs the list under "devIds" inside a bundle named "bundle", the keys MyOnCreate and
     * onOpenMultiChanelError read back; the list has to be an ArrayList, because it is cast to
     * one.
     */
    public static void actionStart(Context context, List<PlayInfo> list) {
        Intent intent = new Intent(context, MonitorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("devIds", (ArrayList<PlayInfo>) list);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_monitor);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
        mScreenWidth = dm.widthPixels;
        /*
         * 获取intent里的数据
         */
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without a device list there is nothing to play, so the activity finishes before any
        // player or view is set up.
        List<PlayInfo> devices = bundle.getParcelableArrayList("devIds");
        if (null == devices) {
            finish();
            return;
        }
        mPresenter = new MonitorPresenter(this);
        mDevice.addAll(devices);
        winLayoutParams = this.getWindow().getAttributes();
        // Runs first with isFirst true, so multi-channel mode can be set up and mDevice and
        // firstInChn are ready when the players are built.
        tryRebuildDevice(mDevice, true);
        startInitView();
        mDevAbilityManager = DevAbilityManager.getInstance();
        mDevAbilityManager.addListener(this);
        // Frame height follows the 16:9 rule; quitFullScreen restores the same value when leaving
        // landscape.
        mWndLP = (RelativeLayout.LayoutParams) mLayout.getLayoutParams();
        mWndLP.height = (int) (mScreenWidth / (16.0f / 9.0f));
        // Registered in onResume and unregistered in onPause, so auto-rotate changes are only seen
        // while the screen is in front.
        mObserver = new RotationObserver(mHandler);
    }

    private void startInitView() {
        // In multi-channel mode tryRebuildDevice has already set mCount to 1, and the device list
        // length must not overwrite it.
        if (!mIsMultiChanel) {
            mCount = mDevice.size();
        }
        if (mCount > 1) {
            DataCenter.Instance().misSingle = false;
        } else {
            DataCenter.Instance().misSingle = true;
        }

        // initView must run before initWndSelect and initPlayer, since it picks mWndCount and
        // finds mLayout; initMultiWinLayout binds the players initPlayer made; and initFishLayout
        // needs both mLayout and a selected player.
        initWifiReceiver();
        initView();
        initWndSelect(mWndCount);
        //多通道处理
        initPlayer(mCount);
        initMultiWinLayout();
        initFishLayout();
    }

    /**
     * 判断重新组装新设备后的所在序号
     */
    private void tryRebuildDevice(List<PlayInfo> list, boolean isFirst) {
        // Collects the channels of the leading entries that share one device id and returns at the
        // first entry from another device, so mixed lists are played as given. For a single device
        // it decides multi-channel mode and may rewrite the list to every usable channel; for
        // example, channels [2, 5] of an 8-channel device leave firstInChn as [2, 5] and the list
        // as channels 0 to 7, so that index equals channel.
        firstInChn.clear();
        String last = null;
        for (PlayInfo info : list) {
            String devId = info.getDevId();
            if (last == null) {
                last = devId;
            }
            // A second device id ends the scan; firstInChn keeps the channels gathered so far, and
            // mIsMultiChanel and hasRebuildDevice stay as they were.
            if (!devId.equals(last)) {
                return;
            } else {
                firstInChn.add(info.getChannel());
                last = devId;
            }

        }
        // Without a database record or its channel data, the list and flags are left unchanged.
        SDBDeviceInfo sdb = DataCenter.Instance().GetDBDeviceInfo(last);
        if (sdb == null || sdb.getChannel() == null) {
            //没有获取到就不变了
            return;
        }
        String sdbId = G.ToString(sdb.st_0_Devmac);
        // A mixed channel of 0 or more, on a device not found by local search, turns on
        // multi-channel mode; otherwise the saved per-device setting decides.
        int mixedChn = FunSDK.GetDSSMixedChannel(sdbId, 0);
        if (mixedChn >= 0 && FunSDK.DevIsSearched(G.ToString(sdb.st_0_Devmac), new byte[244])!= 1) {        //支持多路
            mIsMultiChanel = true;
            mMultiChannelNo = mixedChn;
        } else {
            // The saved "MultiChannel" setting for this device switches multi mode on only when it
            // equals 1; a device found by local search, or an id that MyUtils.isSn rejects, turns
            // it off again.
            mIsMultiChanel = SPUtil.getInstance(this).getSettingParam(last + "MultiChannel", -1) == 1;
            mMultiChannelNo = -1;
            if (FunSDK.DevIsSearched(G.ToString(sdb.st_0_Devmac), new byte[244])== 1 || !MyUtils.isSn(G.ToString(sdb.st_0_Devmac))) {
                mIsMultiChanel = false;
            }
        }

        // Only the first call may enter multi-channel mode; a call with isFirst false ends in the
        // else branch and always plays channels as separate players.
        if (isFirst && mIsMultiChanel) {             //多路处理，多路是单路通道  这个要第一次才能处理此问题
            mMultiLastSelectChn.clear();
            for (int i = 0; i < list.size(); i++) {
                PlayInfo playinfo = list.get(i);
                int selectNo = playinfo.getChannel();
                mMultiLastSelectChn.add(selectNo);
            }
            maxChnNum = 1;
            mCount = 1;
            mOPMultiChannelSplit = new OPMultiChannelSplit();
            // The split type is the smallest grid that holds the list: 1 entry gives 1, 2 to 4
            // give 4, 5 to 9 give 9, and more give 16.
            if (list.size() == 1) {
                mMultiWndCount = ONE_WND;
            } else if (list.size() > ONE_WND && list.size() <= FOUR_WND) {
                mMultiWndCount = FOUR_WND;
            } else if (list.size() > FOUR_WND && list.size() <= NINE_WND) {
                mMultiWndCount = NINE_WND;
            } else if (list.size() > NINE_WND) {
                mMultiWndCount = SIXTEEN_WND;
            }
            mLastMultiWndCount = mMultiWndCount;
            initWndSelect(mMultiWndCount);
            mIsChangeChannelNum = true;
            mOPMultiChannelSplit.setSplitWinType(mMultiWndCount);

            // At most one window's worth of channels is put into the split; 20 entries under a
            // 16-window split send only the first 16.
            int tempCount = (list.size() <= mMultiWndCount) ? list.size()
                    : mMultiWndCount;
            int[] splitChn = new int[tempCount];
            for (int i = 0; i < tempCount; i++) {
                splitChn[i] = list.get(i).getChannel();
            }
            mOPMultiChannelSplit.setChannelNumber(tempCount);
            mOPMultiChannelSplit.setSplitChannel(splitChn);
            // Makes the first split channel the operated channel, so other screens and PTZ
            // commands target it.
            DataCenter.Instance().nOptChannel = splitChn[0];
        } else {
            // Reached for any non-multi single-device list; hasRebuildDevice then tells initView
            // and initPlayer to size the grid from firstInChn.
            mIsMultiChanel = false;
            hasRebuildDevice = true;
        }

        // Overwrites the earlier value with the device's real usable channel count.
        maxChnNum = sdb.getChannel().getCanUsedChannelSize();
        if (maxChnNum == 1) {
            return;
        }
        // Rebuilt entries are ordered by channel, which lets initPlayer use a channel number from
        // firstInChn directly as an index into mDevice.
        list.clear();
        for (int i = 0; i < maxChnNum; i++) {
            PlayInfo playInfo = new PlayInfo(i, last);
            list.add(playInfo);
        }
    }

    /**
     * 多路配置初始化
     */
    private SplitRelativeLayout mRelativeSplit;
    /**
     * Holds the player windows; its selected id indexes mMonitorPlayers everywhere in this
     * activity, so players must be rebound whenever the array is replaced.
     */
    private NewMultiWinLayout mSurface;
    private LinearLayout mExtendViewContain;
    private CheckBox mLightSwitch;

    /**
     * Connects the views that report back to this activity: the white-light checkbox, the time
     * picker used by the light extension, split gestures for multi-channel mode, and window
     * selection, paging and page-change events.
     */
    private void initMultiWinLayout() {
        mExtendViewContain = findViewById(R.id.extend_view_content);
        mLightSwitch = findViewById(R.id.light_switch);
        mLightSwitch.setOnCheckedChangeListener(this);
        mNumberPickDialog = new NumberPickDialog();
        mNumberPickDialog.setTimeSettingListener(this);
        mRelativeSplit = findViewById(R.id.relative_split);
        mRelativeSplit.setSimpleGestureLs(this);
        mSurface = findViewById(R.id.mywndviews);
        /*
         * 多窗口模式
         */
        mSurface.setViewCount(mWndCount);
        // The view count must be set before binding, so the layout knows how many windows to
        // create for the players.
        mSurface.bindingPlayer(mMonitorPlayers);
        mSurface.setMultiWinClickListener(this);
        mSurface.setOnMultiWndListener(this);
        mSurface.setOnLoadNextGroupListener(onLoadNextGroup);
        mSurface.setOnPageChangeListener(this);
    }

    private void initWifiReceiver() {
        // The receiver is only registered for login type 3; onDestroy and onNetWorkState
        // unregister it under the same check.
        if (DataCenter.Instance().getLoginAttribute().getLoginType() == 3) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            //注册上述过滤器
            registerReceiver(mWifiConnectReceiver, intentFilter);
        }
    }

    /**
     * Handles only CONNECTIVITY_ACTION intents, although both actions are registered; without
     * Wi-Fi connection info it does nothing, otherwise it forwards the state, network type and
     * SSID to onNetWorkState.
     */
    private BroadcastReceiver mWifiConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                if (wifiInfo == null) {
                    return;
                }
                // "networkInfo" is the key the connectivity broadcast uses for its NetworkInfo
                // extra.
                NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
                onNetWorkState(networkInfo.getState(), networkInfo.getType(), wifiInfo.getSSID());
                mNetStateReceived = true;
            }
        }
    };

    /**
     * Set by tryRebuildDevice when one device is played as separate players; it makes firstInChn
     * rather than mCount decide the window count and which players are created.
     */
    private boolean hasRebuildDevice = false;

    @Override
    protected void onResume() {
        super.onResume();

        if (null != mPresetDlg && mPresetDlg.isShowing()) {
            mPresetDlg.dismissDialog();
        }
        DataCenter.Instance().clearShowErrorPwd();

        // Paired with stopObserver in onPause, so the observer is registered once per visible
        // period.
        mObserver.startObserver();
        if (getSystemSettingAccelerometer() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        APP.SetCurActive(this);
        // Other screens read the operated device from DataCenter, so it is reset to the selected
        // window on return from them.
        DataCenter.Instance().strOptDevID = mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN();
        // In multi-channel mode the operated channel comes from split taps and paging, so it is
        // not overwritten with the player's own channel.
        if (!mIsMultiChanel) {
            DataCenter.Instance().nOptChannel = mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel();
        }
        // Players paused in onPause or stopped in onStop start here again, each on the stream
        // getStreamType chooses.
        startPlayers(mMonitorPlayers);
        // The fisheye switch only applies to a single-window view: one channel in total, or a
        // rebuilt device opened on one channel.
        if (mCount == 1 || (hasRebuildDevice && firstInChn.size() == 1)) {
            mSwitchFishEyeView.setFishShow(mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN(), mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel());
        }
        //自动最亮
        boolean isAutoBrightest = SPUtil.getInstance(this).getSettingParam("is_auto_brightest", false);
        // Brightness is forced to full only when the user turned the setting on; onStop undoes it.
        if (isAutoBrightest) {
            winLayoutParams.screenBrightness = 1.0f;
            this.getWindow().setAttributes(winLayoutParams);
        }
    }

    @Override
    protected void onStop() {
        winLayoutParams.screenBrightness = -1.0f;
        this.getWindow().setAttributes(winLayoutParams);
        stopPlayers();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (DataCenter.Instance().getLoginAttribute().getLoginType() == 3){
            unregisterReceiver(mWifiConnectReceiver);
        }
        mObserver.stopObserver();
        // Queued timer messages are dropped before the players and timers are torn down, so no
        // late message updates views of a finishing activity.
        mHandler.removeCallbacksAndMessages(null);
        mDevAbilityManager.removeListener(this);
        destroyPlayers();
        super.onDestroy();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////

    private void initView() {
        // mLayout is the frame whose height MyOnCreate sets and into which the fisheye view is
        // added.
        mLayout = findViewById(R.id.fl);
        // A rebuilt device opens in one window when it was launched on one channel, otherwise in
        // four; in other cases one device entry gives one window and more give four.
        if(hasRebuildDevice){
            mWndCount =  (firstInChn.size() == 1) ? ONE_WND : FOUR_WND;
        }else{
            mWndCount =  (mCount == ONE_WND) ? ONE_WND : FOUR_WND;
        }
        initBottomView();
        initFullView();
        initCenterView();
    }

    /**
     * The PTZ arrow, zoom, focus and aperture ids registered here are the same ids onControlPTZ
     * maps to command numbers.
     */
    private void initCenterView() {
        findViewById(R.id.btn_menu).setOnClickListener(this);
        findViewById(R.id.intercom).setOnClickListener(this);
        findViewById(R.id.fl_record).setOnClickListener(this);
        findViewById(R.id.btn_record).setOnClickListener(this);
        findViewById(R.id.fl_sound).setOnClickListener(this);
        findViewById(R.id.btn_voice).setOnClickListener(this);
        findViewById(R.id.fl_capture).setOnClickListener(this);
        findViewById(R.id.btn_capture).setOnClickListener(this);

        findViewById(R.id.iv_ptz_top_triangle).setOnClickListener(this);
        findViewById(R.id.iv_ptz_bottom_triangle).setOnClickListener(this);
        findViewById(R.id.iv_ptz_left_triangle).setOnClickListener(this);
        findViewById(R.id.iv_ptz_right_triangle).setOnClickListener(this);

        findViewById(R.id.ptz_add_zoom).setOnClickListener(this);
        findViewById(R.id.ptz_addn_zoom).setOnClickListener(this);
        findViewById(R.id.ptz_add_focus).setOnClickListener(this);
        findViewById(R.id.ptz_addn_focus).setOnClickListener(this);
        findViewById(R.id.ptz_add_aperture).setOnClickListener(this);
        findViewById(R.id.ptz_addn_aperture).setOnClickListener(this);
    }

    /**
     * Sets up the portrait toolbar. The talk button uses a touch listener, because talking lasts
     * while it is held, and the cloud icon starts hidden until initSupportCloud decides on it.
     */
    @SuppressLint("NewApi")
    private void initBottomView() {
        mIvCloud = findViewById(R.id.iv_cloud);
        mIvCloud.setOnClickListener(this);
        bottomRl = findViewById(R.id.bottom_rl);
        APP.ListenAllBtns(bottomRl, this);
        InitItemLaguage(bottomRl);
        // The talk panel's visibility is what OnClicked and onKeyDown test to tell whether talk
        // mode is open.
        talkBackLayout = bottomRl.findViewById(R.id.talk_back_layout);
        talkBackBtn = bottomRl.findViewById(R.id.talk_back_btn);
        talkBackBtn.setBackground(getResources().getDrawable(R.drawable.voice_mail_talk_normal));
        talkBackBtn.setOnTouchListener(mIntercomTouchLs);
        mSwitchStream = bottomRl.findViewById(R.id.stream);
        PTZlayout = bottomRl.findViewById(R.id.ptz_layout);
        APP.ListenPtzTouch(PTZlayout, onMyPTZTL);

        mRlIntercomType = findViewById(R.id.rl_intercom_type);
        mRlIntercomType.setOnClickListener(this);
        findViewById(R.id.tv_dev_intercom).setOnClickListener(this);
        findViewById(R.id.tv_ipc_intercom).setOnClickListener(this);
        findViewById(R.id.tv_broadcast).setOnClickListener(this);
        findViewById(R.id.tv_cancel_intercom).setOnClickListener(this);

        mPresetLayout = findViewById(R.id.preset_layout);
        findViewById(R.id.preset_close).setOnClickListener(this);
        mllLayoutLight = findViewById(R.id.ll_light_show);
        mLightContent = findViewById(R.id.ll_light_content);
        mRlLayoutLight = findViewById(R.id.rl_light_content);
        mLightClose = findViewById(R.id.light_close);
        // The light panel views must be found before initBottomGVData attaches the close listener
        // to mLightClose.
        showCloud(false);
        initBottomGVData();
    }

    /**
     * Container into which the selected player's extension view draws its controls; it is emptied
     * before each new view is shown.
     */
    private ViewGroup mLightContent;

    /**
     * Tapping the light icon opens the light panel and builds its content from the selected
     * player; the close button only hides the outer layout.
     */
    private void initBottomGVData() {
        mBMFunBeans = new ArrayList<>();
        mBottomImageView = findViewById(R.id.iv_light);
        mBottomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("apple","MONITOR_BOTTOM_LIGHT");
                mLightContent.setVisibility(View.VISIBLE);
                mRlLayoutLight.setVisibility(View.VISIBLE);
                createBottomLightDialog();             //白光灯
            }
        });
        mLightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlLayoutLight.setVisibility(View.GONE);
            }
        });
    }

    //创建底部灯光dialog
    private void createBottomLightDialog() {
        // Only players that dealWithSupportLightSwitch gave an extension view have light controls;
        // for the rest, the panel opens empty.
        if (mMonitorPlayers[mSurface.getSelectedId()].getExtendFunctionView() != null) {
            // Old controls are removed so that switching windows does not stack two players'
            // views.
            if (mLightContent.getChildCount() > 0) {
                mLightContent.removeAllViews();
            }
            int chn = mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel();
            // The activity receives state and time-picker events, so updateTime and setTime can
            // route the chosen time back to this player's view.
            mMonitorPlayers[mSurface.getSelectedId()].getExtendFunctionView().setStateChangeListener(this);
            mMonitorPlayers[mSurface.getSelectedId()].getExtendFunctionView().setTimeSettingListener(this);
            mMonitorPlayers[mSurface.getSelectedId()].getExtendFunctionView().showView(mLightContent, null, chn);
        }
    }

    /**
     * The same PTZ touch handler serves the full-screen arrows, while the centre button drags the
     * PTZ panel instead of sending commands.
     */
    private void initFullView() {
        mFullWndHolder = new FullWndHolder(this);
        APP.ListenPtzTouch(mFullWndHolder.mPtzView, onMyPTZTL);
        mFullWndHolder.mPztCenter.setOnTouchListener(movingTouchListener);
        findViewById(R.id.full_wnd_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.fl_reversal).setOnClickListener(this);
        findViewById(R.id.fl_ptz).setOnClickListener(this);
        findViewById(R.id.fl_hd_sd).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    /**
     * Rounds a requested channel count up to a grid size: 1 gives 1, up to 4 gives 4, up to 9
     * gives 9 and above 9 gives 16. A count of 0 or less also falls into the four-window case; for
     * example, 6 gives NINE_WND.
     */
    private void setWndCount(int count) {
        if (count == 1) {
            mWndCount = ONE_WND;
        } else if (count <= FOUR_WND) {
            mWndCount = FOUR_WND;
        } else if (count <= NINE_WND) {
            mWndCount = NINE_WND;
        } else if (count > NINE_WND) {
            mWndCount = SIXTEEN_WND;
        }
    }

    /**
     * At most four players are created at start, whatever the list length. Their arrays, timers
     * and counters are sized together, so window index i lines up across mMonitorPlayers,
     * mCountService and mTimeCount.
     */
    private void initPlayer(int deviceCount) {
        // For a rebuilt device, the launch channels are used as indices into mDevice. For example,
        // firstInChn [2, 5] gives two players on channels 2 and 5 with tags 2 and 5, which relies
        // on tryRebuildDevice having made index equal channel.
        if (hasRebuildDevice && firstInChn.size() > 0) {         //重新组装设备集合(可以播放哪些通道)
            int rebuild = firstInChn.size();
            int count = (rebuild <= FOUR_WND) ? rebuild : FOUR_WND;
            mMonitorPlayers = new MonitorPlayer[count];
            mCountService = new ScheduledExecutorService[count];
            mTimeCount = new int[count];

            for (int i = 0; i < count; i++) {
                // Each entry of firstInChn is taken as an index into mDevice.
                int chnNo = firstInChn.get(i);
                mMonitorPlayers[i] = createOnePlayer(mDevice.get(chnNo).getDevId(), mDevice.get(chnNo).getChannel(), chnNo);
                mMonitorPlayers[i].setIsMultiChanel(mIsMultiChanel, mMultiChannelNo);
            }
        } else {
            // Without a rebuild, the first min(deviceCount, 4) entries are played in list order,
            // and tag i equals list index i.
            int count = ((deviceCount <= FOUR_WND)) ? deviceCount
                    : FOUR_WND;
            mMonitorPlayers = new MonitorPlayer[count];
            mCountService = new ScheduledExecutorService[count];
            mTimeCount = new int[count];
            for (int i = 0; i < count; i++) {
                mMonitorPlayers[i] = createOnePlayer(mDevice.get(i).getDevId(), mDevice.get(i).getChannel(), i);
                mMonitorPlayers[i].setIsMultiChanel(mIsMultiChanel, mMultiChannelNo);
            }
        }

    }


    /**
     * Creates one player and wires every callback to this activity. The tag stores the index in
     * mDevice, not the window slot; changeWndCount and paging read it back to know which channel a
     * window shows.
     */
    private MonitorPlayer createOnePlayer(String devId, int channel, int index) {
        MonitorPlayer monitorPlayer = new MonitorPlayer(this, 1, devId, channel);
        monitorPlayer.setOnPlayStateListener(this);
        monitorPlayer.setVideoBufferEndListener(this);
        monitorPlayer.setShowErrorPwdListener(this);
        monitorPlayer.setOpenMultiChanelErrorLs(this);
        // When the device refuses the main stream, the icons revert to SD, and only if this player
        // is in the selected window is its stream type set back to the sub stream.
        monitorPlayer.setChangeMainStreamErrorLs(new XMMediaPlayer.ChangeMainStreamErrorListener() {
            public void onChangeMainStreamError() {
                Toast.makeText(MonitorActivity.this, FunSDK.TS("EE_TPS_NOT_SUP_MAIN"), Toast.LENGTH_SHORT).show();
                mSwitchStream.setImageResource(R.drawable.btn_sd);
                // The tag comparison works only while the tag equals the window slot, which holds
                // for first-page players.
                if (mSurface.getSelectedId() == monitorPlayer.getTag()) {
                    SetImageViewSrc(R.id.fl_hd_sd, R.drawable.btn_tool_sd);
                    monitorPlayer.setStreamType(0, 1);
                }
            }
        });
        monitorPlayer.createTalk(new TalkManager.OnTalkButtonListener() {
            public void onUpdateUI() {
                if (monitorPlayer.isVoice()) {
                    SetImageButtonSrc(R.id.btn_voice, R.drawable.btn_voice_normal);
                    SetImageButtonSrc(R.id.fl_sound,
                            R.drawable.btn_tool_voice_fs_highlighted);
                } else {
                    SetImageButtonSrc(R.id.btn_voice, R.drawable.btn_tool_voice_normal);
                    SetImageButtonSrc(R.id.fl_sound,
                            R.drawable.btn_tool_voice_fs_normal);
                }
            }

            public boolean isPressed() {
                return false;
            }
        });
        // SystemInfo is requested unless the per-device "is_no_correct" setting is non-zero; the
        // presenter handles the answer.
        if (SPUtil.getInstance(this).getSettingParam(devId + "is_no_correct", 0) == 0) {
            mPresenter.ctrlDevGetConfigByJson(devId, "SystemInfo", 1024, -1, 5000, 0);
        }

        // The light ability config is requested for this player's own channel, with the mDevice
        // index as the final argument, so the answer can be matched to the player.
        mPresenter.ctrlDevGetConfigByJson(devId, "NetUse.DigitalLightAbility", 0x1000, channel, 5000, index);
        // The tag is set last, after the requests that carry the same index.
        monitorPlayer.setTag(index);
        return monitorPlayer;
    }

    /**
     * Chooser that appears when the channel supports channel talk; its taps set mIsIPCIntercom and
     * mIntercomChannel before talk opens.
     */
    private RelativeLayout mRlIntercomType;

    private void startPlayers(MonitorPlayer[] monitorPlayers) {
        // The light switch is offered only in single-window mode, and only when the saved
        // "support_white_light" key built from the device id and channel equals 1; otherwise the
        // switch and its extension area are hidden and unchecked.
        if(mSurface.isSingleWnd() && SPUtil.getInstance(this).getSettingParam("support_white_light"+mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN()+mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel(),-1)==1){
            mLightSwitch.setVisibility(View.VISIBLE);
        }else{
            mLightSwitch.setVisibility(View.GONE);
            mLightSwitch.setChecked(false);
            mExtendViewContain.setVisibility(View.GONE);
        }
        // Each player starts on the stream getStreamType chooses, 0 with HD icons and 1 with SD
        // icons; the icons end up showing the choice made for the last player in the array.
        for (int i = 0; i < monitorPlayers.length; i++) {
            String deviceId = monitorPlayers[i].getOptDevSN();
            DeviceInfo devInfo = DataCenter.Instance().GetDevInfo(deviceId);
            // In multi-channel mode getStreamType returns 0, so the single player starts on stream
            // 0.
            if (getStreamType(devInfo, monitorPlayers[i].getCurrentPlayerChnnel()) == 0) {
                monitorPlayers[i].start(0);
                mSwitchStream.setImageResource(R.drawable.btn_hd);
                SetImageViewSrc(R.id.fl_hd_sd, R.drawable.btn_tool_hd);
            } else {
                monitorPlayers[i].start(1);
                mSwitchStream.setImageResource(R.drawable.btn_sd);
                SetImageViewSrc(R.id.fl_hd_sd, R.drawable.btn_tool_sd);
            }
        }
        // The cloud icon is refreshed for the selected window after the players start.
        initSupportCloud(mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN());
    }

    /**
     * Asks the service abilities for devId and sets the icon and mCloudState when the answer
     * arrives. Answers for a device that is no longer selected are ignored, so a slow reply cannot
     * repaint the icon for another window.
     */
    private void initSupportCloud(final String devId) {
        SysAbilityManager.getInstance().isSupportsRefreshFromService(this, devId, new OnSysAbilityResultLisener<Map<String, Object>>() {
            @Override
            public void onSupportResult(Map<String, Object> ability) {
                // A null answer leaves the icon as it is.
                if (ability == null) {
                    return;
                }
                // The "xmc.service.support" value is unboxed from the map, so the answer has to
                // carry it as a Boolean.
                boolean newSupport = (Boolean) ability.get("xmc.service.support");
                //是否设备还是当前的
                if (newSupport && devId.equals(mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN())) {
                    //1.获取true或者1  自动判断选中
                    int playerChn = mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel();
                    // A String under "xmc.css.vid.enable.channels" means per-channel data. For
                    // example, "true_false_true" splits on "_" into one flag per channel, read
                    // together with the matching expiration-time list in seconds.
                    if (ability.containsKey("xmc.css.vid.enable.channels") && ability.get("xmc.css.vid.enable.channels") instanceof String) {
                        String expirationtimeStr = (String) ability.get("xmc.css.vid.expirationtime.channels");
                        String enableStr = (String) ability.get("xmc.css.vid.enable.channels");
                        String[] expirationtimeArr = expirationtimeStr.split("_");
                        String[] enableArr = enableStr.split("_");
                        int maxchannel = 0;
                        // A maxchannel above 0 limits how many channels can hold active cloud
                        // service; a missing or non-Integer value leaves 0, which means no limit.
                        if (ability.containsKey("xmc.css.maxchannel") && ability.get("xmc.css.maxchannel") instanceof Integer) {
                            maxchannel = (int) ability.get("xmc.css.maxchannel");
                        }

                        mIsIPCCloud = false;
                        // With a limit, the icon's visibility depends on how many channels are
                        // already active.
                        if (maxchannel > 0) {
                            //获取使用个数
                            int useCount = getNormalUseCount(expirationtimeArr, enableArr);
                            // When all paid slots are used, only a channel that is itself active
                            // shows the icon; every other channel hides it, because it cannot be
                            // opened now.
                            if (useCount >= maxchannel) {
                                // A channel beyond the end of the list is treated as having no
                                // service.
                                if (playerChn >= 0 && playerChn < expirationtimeArr.length) {
                                    if ("true".equals(enableArr[playerChn])) {
                                        // Expiration times are Unix seconds, so they are compared
                                        // with the current time divided by 1000.
                                        long sysTime = expirationtimeArr[playerChn] == null ? 0 : Long
                                                .parseLong(expirationtimeArr[playerChn]);
                                        // A future expiration time means the service is still
                                        // running.
                                        if (sysTime > System.currentTimeMillis() / 1000) {
                                            showCloud(true);
                                            mIvCloud.setImageResource(R.drawable.cloud_normal);
                                            mCloudState = CLOUD_NORMAL;
                                        } else {
                                            showCloud(false);
                                            mCloudState = CLOUD_EXPIRE;
                                        }
                                    } else {
                                        showCloud(false);
                                    }
                                } else {
                                    showCloud(false);
                                }
                            } else {
                                // With free slots left, the icon stays visible and shows normal,
                                // expired or not-open, so the user can still buy or renew service.
                                showCloud(true);
                                if (playerChn >= 0 && playerChn < expirationtimeArr.length) {
                                    if ("true".equals(enableArr[playerChn])) {
                                        long sysTime = expirationtimeArr[playerChn] == null ? 0 : Long
                                                .parseLong(expirationtimeArr[playerChn]);
                                        if (sysTime > System.currentTimeMillis() / 1000) {
                                            mIvCloud.setImageResource(R.drawable.btn_cloud_normal_selector);
                                            mCloudState = CLOUD_NORMAL;
                                        } else {
                                            mIvCloud.setImageResource(R.drawable.cloud_expira);
                                            mCloudState = CLOUD_EXPIRE;
                                        }
                                    } else {
                                        mIvCloud.setImageResource(R.drawable.cloud_not_open);
                                        mCloudState = CLOUD_NOTOPEN;
                                    }
                                } else {
                                    //什么都不做
                                }
                            }
                        } else {
                            // Without a channel limit the icon is visible, and the same three
                            // states come from this channel's flag and expiration time.
                            showCloud(true);
                            if (playerChn >= 0 && playerChn < expirationtimeArr.length) {
                                if ("true".equals(enableArr[playerChn])) {
                                    long sysTime = expirationtimeArr[playerChn] == null ? 0 : Long
                                            .parseLong(expirationtimeArr[playerChn]);
                                    if (sysTime > System.currentTimeMillis() / 1000) {
                                        mIvCloud.setImageResource(R.drawable.btn_cloud_normal_selector);
                                        mCloudState = CLOUD_NORMAL;
                                    } else {
                                        mIvCloud.setImageResource(R.drawable.cloud_expira);
                                        mCloudState = CLOUD_EXPIRE;
                                    }
                                } else {
                                    mIvCloud.setImageResource(R.drawable.cloud_not_open);
                                    mCloudState = CLOUD_NOTOPEN;
                                }
                            } else {
                                //什么都不做
                            }
                        }

                    } else {      //ip走这
                        // Single-flag devices use "xmc.css.vid.enable" for whether service is open
                        // and "xmc.css.vid.normal" for whether it is still valid; both are unboxed
                        // as booleans.
                        mIsIPCCloud = true;
                        showCloud(true);
                        boolean support = (boolean) ability.get("xmc.css.vid.enable");
                        if (support) {
                            if ((boolean) ability.get("xmc.css.vid.normal")) {
                                mIvCloud.setImageResource(R.drawable.btn_cloud_normal_selector);
                                mCloudState = CLOUD_NORMAL;
                            } else {
                                mIvCloud.setImageResource(R.drawable.cloud_expira);
                                mCloudState = CLOUD_EXPIRE;
                            }
                        } else {
                            mIvCloud.setImageResource(R.drawable.cloud_not_open);
                            mCloudState = CLOUD_NOTOPEN;
                        }
                    }
                }
            }
        }, "xmc.service");
    }

    //获取当前已开通个数
    private int getNormalUseCount(String[] expirationtimeArr, String[] enableArr) {
        // Counts channels whose expiration is above 0, whose flag is "true" and whose time is
        // still in the future. For example, times ["0", "T+100", "T-5"] with all flags "true" give
        // 1, T being now in seconds; enableArr must be at least as long as expirationtimeArr.
        int count = 0;
        for (int i = 0; i < expirationtimeArr.length; i++) {
            long sysTime = Long.parseLong(expirationtimeArr[i]);
            if (sysTime > 0) {
                if ("true".equals(enableArr[i])) {
                    if (sysTime > System.currentTimeMillis() / 1000) {
                        count++;
                    }
                }
            }

        }

        return count;
    }

    //云图标是否显示
    private void showCloud(boolean isShow) {
        // INVISIBLE rather than GONE keeps the icon's space, so the toolbar does not shift when
        // the state changes.
        if (isShow) {
            mIvCloud.setVisibility(View.VISIBLE);
        } else {
            mIvCloud.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 判断主子动态的码流
     */
    private int getStreamType(DeviceInfo info, int currentChn) {
        // Returns the stream index for start(): 0 gives the HD icon and 1 the SD icon in
        // startPlayers. Multi-channel mode always uses 0.
        if (mIsMultiChanel) {
            return 0;
        }
        // Fisheye 360 or 180 correction saved for this device and channel forces stream 0.
        boolean isSW360 = SPUtil.getInstance(getContext()).getSettingParam("is_fish_sw_360" + info.devDevId + currentChn, false);
        boolean isSW180 = SPUtil.getInstance(getContext()).getSettingParam("is_fish_sw_180" + info.devDevId + currentChn, false);
        if (isSW360 || isSW180) {
            return 0;
        }
        SDBDeviceInfo sdb = DataCenter.Instance().GetDBDeviceInfo(info.devDevId);
        // Device types 10, 9, 17 and 5 from the database record also use stream 0.
        if (sdb != null && (sdb.st_7_nType == 10 || sdb.st_7_nType == 9 || sdb.st_7_nType == 17 || sdb.st_7_nType == 5)) {
            return 0;
        }
        // A device found by local search uses stream 1 unless the "auto_dl_stream_type" setting,
        // default 1, is 2; a device not found also uses stream 1.
        byte[] searchInfo = new byte[244];
        if (FunSDK.DevIsSearched(info.devDevId, searchInfo)== 1) {
            int type = SPUtil.getInstance(this).getSettingParam("auto_dl_stream_type", 1);
            if (type == 2) {
                return 0;
            }
        } else {
            return 1;
        }

        return 1;
    }

    /**
     * Saves a capture of the selected window into the photo directory; the toast appears only when
     * capture returns a path.
     */
    private void snapshot() {
        mSharePath = mMonitorPlayers[mSurface.getSelectedId()].capture(0,
                MyEyeApplication.PATH_PHOTO);
        if (mSharePath != null) {
            Toast.makeText(this,
                    FunSDK.TS("Catch_image_success") + ":" + MyEyeApplication.PATH_PHOTO, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The window index may exceed the timer array. The guard avoids
     * ArrayIndexOutOfBoundsException.
     */
    private void stopTimeRunning(int index) {
        if (index > mCountService.length - 1)
            return;

        // A null slot means the window was not recording, so nothing is reset.
        if (mCountService[index] != null) {
            mCountService[index].shutdown();
            mCountService[index] = null;
            mTimeCount[index] = 0;
            TextView timer = findViewById(R.id.txt_timer);
            timer.setText("");
            TextView timer_fs = findViewById(R.id.txt_timer_fullscreen);
            timer_fs.setText("");
            // Messages for this window are removed, so a tick already queued cannot write a time
            // back after the text was cleared.
            mHandler.removeMessages(index);
        }

    }

    /**
     * Toggles recording on the selected window. Stopping is refused below 4 seconds and recording
     * goes on; starting disables auto-hide and starts a one-second counter for that window.
     */
    private void montage() {
        if (mMonitorPlayers[mSurface.getSelectedId()].isRecord(0)) {
            // getRecordTime is in milliseconds, so 4 * 1000 is the 4-second minimum.
            if (mMonitorPlayers[mSurface.getSelectedId()].getRecordTime() < 4 * 1000) {
                Toast.makeText(this,
                        FunSDK.TS("Record_Time_Too_Short"), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            mSharePath = mMonitorPlayers[mSurface.getSelectedId()].stopRecord(0);
            if (mSharePath != null) {
                Toast.makeText(this,
                        FunSDK.TS("Record_success") + ":" + MyEyeApplication.PATH_VIDEO,
                        Toast.LENGTH_SHORT).show();
            }
            // Controls may auto-hide again once recording has stopped.
            mFullWndHolder.getAutoHide().setCanAutoHide(true);
            stopTimeRunning(mSurface.getSelectedId());
        } else {
            // The timer starts only when startRecord reports success, so a failed start leaves no
            // counter running.
            if (mMonitorPlayers[mSurface.getSelectedId()].startRecord(0, MyEyeApplication.PATH_VIDEO)) {
                //录制中  不能自动隐藏
                mFullWndHolder.getAutoHide().setCanAutoHide(false);
                // The slot is captured once, so the timer keeps counting for the window that
                // started it even if the selection later moves.
                final int curPos = mSurface.getSelectedId();
                mCountService[curPos] = Executors.newScheduledThreadPool(1);
                // Runs at a fixed rate with no initial delay, so the counter reads 1 at once and
                // then rises by one per second; the message's "what" is the window index.
                mCountService[curPos].scheduleAtFixedRate(new Runnable() {
                    public void run() {
                        mTimeCount[curPos]++;
                        mHandler.sendEmptyMessage(curPos);
                    }
                }, 0, 1000, TimeUnit.MILLISECONDS);
            }
        }
        updateMotageUI(mMonitorPlayers[mSurface.getSelectedId()]);
    }

    /**
     * Sets both record buttons from the player's real state; when it is not recording, both timer
     * texts are cleared too.
     */
    private void updateMotageUI(XMMediaPlayer monitorPlayer) {
        if (monitorPlayer.isRecord(0)) {
            SetImageButtonSrc(R.id.btn_record, R.drawable.btn_recording);
            SetImageButtonSrc(R.id.fl_record, R.drawable.btn_tool_record_highlighted);
        } else {
            SetImageButtonSrc(R.id.btn_record, R.drawable.btn_record);
            SetImageButtonSrc(R.id.fl_record, R.drawable.btn_tool_record);
            TextView timer = findViewById(R.id.txt_timer);
            timer.setText("");
            TextView timer_fs = findViewById(R.id.txt_timer_fullscreen);
            timer_fs.setText("");
        }
    }

    /**
     * 现场监控
     */
    public void OnClicked(int view) {
        // While the talk button is held, every click is ignored, so no other action can change the
        // player during talk.
        if (isTalking) {
            return;
        }

        switch (view) {
            // The operated device is stored before the settings screen opens, because that screen
            // reads it from DataCenter.
            case R.id.btn_menu:
                DataCenter.Instance().strOptDevID = mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN();
                if (!mIsMultiChanel) {
                    DataCenter.Instance().nOptChannel = mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel();
                }
                startActivity(new Intent(this, DevMenuSettingActivity.class));
                break;
            case R.id.btn_capture:
            case R.id.fl_capture:
                Log.d("apple", "mIsMultiChanel" + mIsMultiChanel);
                Log.d("apple", "mRelativeSplit" + mRelativeSplit);
                Log.d("apple", "mRelativeSplit.isSingleWnd()" + (!mRelativeSplit.isSingleWnd()));
                // Snapshots and recordings need one picture, so they are refused while the
                // multi-channel split shows several windows.
                if (mIsMultiChanel && mRelativeSplit != null && !mRelativeSplit.isSingleWnd()) {
                    APP.ShowToastShort(FunSDK.TS("multichannel_not_support"));
                } else {
                    snapshot();
                }
                break;

            case R.id.btn_record:
            case R.id.fl_record:
                if (mIsMultiChanel && mRelativeSplit != null && !mRelativeSplit.isSingleWnd()) {
                    APP.ShowToastShort(FunSDK.TS("multichannel_not_support"));
                } else {
                    montage();
                }
                break;

            case R.id.btn_voice:
            case R.id.fl_sound:
                // Sound cannot be toggled while the talk panel is open, because talk controls the
                // speaker itself.
                if (talkBackLayout.getVisibility() != View.VISIBLE) {
                    changeVoice();
                }
                break;

            case R.id.stream:
            case R.id.fl_hd_sd:
                // In single-window mode, recording and sound are stopped before the stream
                // changes. Multi-channel mode first asks for the encode config, and the presenter
                // finishes the switch.
                if (mSurface.isSingleWnd()) {
                    if (mMonitorPlayers[mSurface.getSelectedId()].isRecord(0)) {
                        stopRecording(mSurface.getSelectedId());
                    }
                    if (mMonitorPlayers[mSurface.getSelectedId()].isVoice()) {
                        mMonitorPlayers[mSurface.getSelectedId()].closeVoiceBySounds();
                    }
                    if (mIsMultiChanel) {
                        mIsChangeStream = true;
                        requestMultiChannelEncode();
                    } else {
                        changeStream();
                    }
                } else {
                    // In multi-window mode, only a switch from stream 0 to stream 1 is allowed; a
                    // window already on stream 1 gets a toast instead of HD.
                    if (mMonitorPlayers[mSurface.getSelectedId()].getStreamType(0) == 0) {
                        mMonitorPlayers[mSurface.getSelectedId()].stop();
                        mMonitorPlayers[mSurface.getSelectedId()].start(1);
                        mSwitchStream.setImageResource(R.drawable.btn_sd);
                        SetImageViewSrc(R.id.fl_hd_sd, R.drawable.btn_tool_sd);
                    } else {
                        Toast.makeText(this,
                                FunSDK.TS("Can_not_use_HD_in_this_mode"), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;

            // In multi-channel mode one window means a one-channel split requested from the
            // device; otherwise the local grid shrinks to the selected window, and the fisheye
            // view is rebuilt for it.
            case R.id.btnWndSelect1:
                if (mIsMultiChanel) {
                    if (mMultiWndCount != ONE_WND) {
                        findViewById(R.id.btnWndSelect1).setPressed(true);
                        mRelativeSplit.setmIsSingleWnd(true);
                        changeChanel(ONE_WND);
                    }
                } else {
                    // The operated device and channel are taken from the selected window before
                    // the grid changes, while that window still exists.
                    DataCenter.Instance().strOptDevID = mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN();
                    DataCenter.Instance().nOptChannel = mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel();
                    if (mWndCount != ONE_WND) {
                        changeWndCount(ONE_WND);
                    }
                    rebuildFishEyeView();
                }
                break;

            case R.id.btnWndSelect4:
                if (mIsMultiChanel) {
                    if (mMultiWndCount != FOUR_WND) {
                        changeChanel(FOUR_WND);
                    }
                } else {
                    if (mWndCount != FOUR_WND) {
                        changeWndCount(FOUR_WND);
                        // Fisheye controls only apply to one window, so the view is removed when
                        // four or more windows are shown.
                        mLayout.removeView(mSwitchFishEyeView);
                    }
                }
                break;

            case R.id.btnWndSelect9:
                if (mIsMultiChanel) {
                    if (mMultiWndCount != NINE_WND) {
                        changeChanel(NINE_WND);
                    }
                } else {
                    if (mWndCount != NINE_WND) {
                        changeWndCount(NINE_WND);
                        mLayout.removeView(mSwitchFishEyeView);
                    }
                }
                break;

            case R.id.btnWndSelect16:
                if (mIsMultiChanel) {
                    if (mMultiWndCount != SIXTEEN_WND) {
                        changeChanel(SIXTEEN_WND);
                    }
                } else {
                    if (mWndCount != SIXTEEN_WND) {
                        changeWndCount(SIXTEEN_WND);
                        mLayout.removeView(mSwitchFishEyeView);
                    }
                }
                break;
            // Landscape is forced at once to enter full screen; when auto-rotate is on, sensor
            // rotation comes back after 3 seconds so the user can turn the phone again.
            case R.id.full_wnd_btn:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                initReversalData();

                // initReversalData has already hidden the reversal button and requested the flip
                // settings for the selected channel.
                if (getSystemSettingAccelerometer() == 1) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }, 3 * 1000);

                }
                break;
            // Leaves full screen and forces portrait; sensor rotation comes back after 3 seconds
            // when auto-rotate is on.
            case R.id.img_back:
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
                    }, 3 * 1000);
                }
                break;

            case R.id.intercom:
                // If the database marks channel talk support for this channel with 1, the chooser
                // opens, and the choice there starts talk instead.
                SDBDeviceInfo sdbDevInfo = DataCenter.Instance().GetDBDeviceInfo(mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN());
                if (null != sdbDevInfo && null != sdbDevInfo.SupportIPCTalk &&
                        sdbDevInfo.SupportIPCTalk.length > mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel()
                        && sdbDevInfo.SupportIPCTalk[mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel()] == 1) {
                    mRlIntercomType.setVisibility(View.VISIBLE);
                    return;
                }
                // Without channel talk support, device talk opens straight away, with whatever
                // value mIntercomChannel holds.
                mIsIPCIntercom = false;
                toggleTalkBack(true);
                break;
            case R.id.playback:
                DataCenter.Instance().strOptDevID = mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN();
                if (!mIsMultiChanel) {
                    DataCenter.Instance().nOptChannel = mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel();
                }
                startActivity(new Intent(this, DevRemotePlayActivity.class));
                break;
            case R.id.fl_ptz:
                mFullWndHolder.mPtzView.setVisibility(mFullWndHolder.mPtzView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case R.id.fl_reversal:
                // The progress dialog is shown on APP's current activity, so this activity becomes
                // current if none is set or the set one is finishing.
                if (APP.CurActive() == null || APP.CurActive().isFinishing())
                    APP.SetCurActive(this);
                APP.ShowProgess(FunSDK.TS("Waiting2"));
                // One tap inverts both flip and mirror between 0 and 1, so each tap turns the
                // picture upside down.
                mCameraParam.setPictureFlip(mCameraParam.getPictureFlip() == 0 ? 1 : 0);
                mCameraParam.setPictureMirror(mCameraParam.getPictureMirror() == 0 ? 1 : 0);

                // The change is sent only when ImageConfig produces a non-empty message.
                if (mCameraParam.getSendMsg() != null && mCameraParam.getSendMsg().length() > 0) {
                    mPresenter.ctrlDevSetConfigByJson(
                            mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN(),
                            CAMERAPARAM, mCameraParam.getSendMsg(),
                            mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel(), 5000, 100);
                }
                break;
            case R.id.ptz:
                PTZlayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ptz_close:
                PTZlayout.setVisibility(View.GONE);
                break;
            // After login type 3, the main page is restarted with CLEAR_TOP instead of only
            // closing this screen.
            case R.id.back_btn:
                if (DataCenter.Instance().getLoginAttribute().getLoginType() == 3) {
                    finish();
                    Intent intent = new Intent(this, MainPageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            // Device talk uses channel 0, and the chooser closes before the user presses the talk
            // button.
            case R.id.tv_dev_intercom:
                mIsIPCIntercom = false;
                mIntercomChannel = 0;
                toggleTalkBack(true);
                mRlIntercomType.setVisibility(View.GONE);
                break;
            // Channel talk targets the channel of the selected window.
            case R.id.tv_ipc_intercom:
                mIsIPCIntercom = true;
                mIntercomChannel = mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel();
                toggleTalkBack(true);
                mRlIntercomType.setVisibility(View.GONE);
                break;
            case R.id.tv_broadcast:
                mIsIPCIntercom = true;
                //传-1就是通道全开
                mIntercomChannel = -1;
                toggleTalkBack(true);
                mRlIntercomType.setVisibility(View.GONE);
                break;
            // Tapping outside the chooser cancels it and resets the talk mode flag.
            case R.id.rl_intercom_type:
            case R.id.tv_cancel_intercom:
                mIsIPCIntercom = false;
                mRlIntercomType.setVisibility(View.GONE);
                break;
            // Closing the talk panel also destroys the talk session and mutes sound.
            case R.id.talk_back_close:
                toggleTalkBack(false);
                changeVoice(false);
                mIsIPCIntercom = false;
                break;
            case R.id.preset:
                mPresetLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.preset_close:
                mPresetLayout.setVisibility(View.GONE);
                Log.d("apple","MonitorActivity- preset close");
                break;
            case R.id.tv_set_preset:
                // The dialog is created once and reused; preset and tour lists are requested for
                // the selected device and channel each time it opens.
                if (null == mPresetDlg) {
                    mPresetDlg = new PresetDlg(this);
                }
                mPresetDlg.showPresetView();
                mPresetDlg.requestPresetList(mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN(), mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel());
                mPresetDlg.setCancelable(true);
                break;
            case R.id.tv_get_tour:
                if (null == mPresetDlg) {
                    mPresetDlg = new PresetDlg(this);
                }
                mPresetDlg.showTourView();
                mPresetDlg.requestTourList(mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN(), mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel());
                mPresetDlg.setCancelable(true);
                break;
            // Adding a tour needs both lists and cannot be dismissed by tapping outside, unlike
            // the other views.
            case R.id.tv_set_tour:
                if (null == mPresetDlg) {
                    mPresetDlg = new PresetDlg(this);
                }
                mPresetDlg.showAddTourView();
                mPresetDlg.requestTourList(mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN(), mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel());
                mPresetDlg.requestPresetList(mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN(), mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel());
                mPresetDlg.setCancelable(false);
                break;
            case R.id.tv_stop_tour:
                if (null == mPresetDlg) {
                    mPresetDlg = new PresetDlg(this);
                }
                mPresetDlg.stopTour();
                break;
            // The operated device and channel are stored first, and both cloud screens receive
            // them in their extras.
            case R.id.iv_cloud:
                DataCenter.Instance().strOptDevID = mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN();
                if (!mIsMultiChanel) {
                    DataCenter.Instance().nOptChannel = mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel();
                }
                // Valid service opens the date picker for cloud playback.
                if (mCloudState == CLOUD_NORMAL) {
                    Intent selectIntent = new Intent(getContext(), SelectDateActivity.class);
                    selectIntent.putExtra("devId", DataCenter.Instance().strOptDevID);
                    selectIntent.putExtra("chn", DataCenter.Instance().nOptChannel);
                    selectIntent.putExtra("fileType", "h264");
                    selectIntent.putExtra("mediaType", 1);
                    selectIntent.putExtra("streamType", 0);
                    selectIntent.putExtra("isNvr", !mIsIPCCloud);
                    startActivity(selectIntent);
                } else {
                    // Expired or unopened service opens the cloud purchase page, started for a
                    // result with request code 100.
                    Intent intentCloud = new Intent(this, CloudWebActivity.class);
                    intentCloud.putExtra("devId", DataCenter.Instance().strOptDevID);
                    intentCloud.putExtra("chn", DataCenter.Instance().nOptChannel);
                    intentCloud.putExtra("cloudType", 1);
                    intentCloud.putExtra("goodsType", "net.cellular");
                    intentCloud.putExtra("isNvr", !mIsIPCCloud);
                    startActivityForResult(intentCloud, 100);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开关灯光异步请求
     */
    private void checkLightSupport(int position) {
        // Asks the ability manager whether this window's channel supports the white light; the
        // answer comes back through onDevAbilitySupport, which goes on to check the double-light
        // box.
        String deviceId = mMonitorPlayers[position].getOptDevSN();
        int chl = mMonitorPlayers[position].getCurrentPlayerChnnel();
        // The saved "is_nvr_or_dvr" flag decides the ability path: a bare name for NVR or DVR
        // channels, or an "OtherFunction/" path for cameras.
        boolean isNVR = SPUtil.getInstance(this).getSettingParam("is_nvr_or_dvr" + deviceId, false);
        if (!isNVR) {
            Log.d("apple","--checkLightSupport:isIPC"+chl);
            mDevAbilityManager.isDevAbilitySupport(this, deviceId, chl, "OtherFunction/SupportCameraWhiteLight");
        } else {
            Log.d("apple","--checkLightSupport:--nvr"+chl);
            mDevAbilityManager.isDevAbilitySupport(this, deviceId, chl, "SupportCameraWhiteLight");
        }
    }

    /**
     * Channels of the leading entries of the launch list that belong to one device;
     * tryRebuildDevice clears and refills it on each call.
     */
    private List<Integer> firstInChn = new ArrayList<>();

    /**
     * Requests a new split of count windows. It is filled from the start of mDevice, so switching
     * grids always goes back to the first channels; for example, 6 channels and count 9 send 6
     * channels under split type 9. The command goes to the first device through the presenter.
     */
    private void changeChanel(int count) {
        if (mMonitorPlayers[mSurface.getSelectedId()].isRecord(0)) {
            stopRecording(mSurface.getSelectedId());
        }
        // The requested count is stored before the device answers; dealSplitDialog later reads the
        // confirmed type into mMultiWndCount.
        mLastMultiWndCount = count;
        mIsChangeChannelNum = true;
        mOPMultiChannelSplit.setSplitWinType(count);
        // No more channels are sent than the device list holds.
        int countChannel = (mDevice.size() <= count) ? mDevice.size() : count;
        mOPMultiChannelSplit.setChannelNumber(countChannel);
        int[] splitChn = new int[countChannel];
        mMultiLastSelectChn.clear();
        for (int i = 0; i < splitChn.length; i++) {
            splitChn[i] = mDevice.get(i).getChannel();
            mMultiLastSelectChn.add(mDevice.get(i).getChannel());
        }
        mOPMultiChannelSplit.setSplitChannel(splitChn);
        // The progress dialog stays up until dealSplitDialog hides it after the device answers.
        APP.ShowProgess(FunSDK.TS("Waiting2"));
        mPresenter.ctrlDevCmdGeneral(
                mDevice.get(0).getDevId(),
                2142, "OPMultiChannelSplit", -1,
                5000, HandleConfigData.getSendData("OPMultiChannelSplit", "0x00000002", mOPMultiChannelSplit)
                        .getBytes());
    }

    /**
     * 显示或隐藏对讲面板
     */
    private void toggleTalkBack(boolean isShow) {
        // Opening talk hides the preset and PTZ panels, so only one bottom panel shows at a time.
        if (isShow) {
            mPresetLayout.setVisibility(View.GONE);
            PTZlayout.setVisibility(View.GONE);
            talkBackLayout.setVisibility(View.VISIBLE);
        } else {
            mPresetLayout.setVisibility(View.GONE);
            talkBackLayout.setVisibility(View.GONE);
            // Hiding the panel also destroys the selected player's talk session, so talk never
            // stays open behind a closed panel.
            mMonitorPlayers[mSurface.getSelectedId()].destroyTalk();
        }
    }

    /**
     * type is the player index. A recording under 4000 ms is passed false to stopRecord and gets
     * no success toast. stopTimeRunning acts on that window's timer.
     */
    private void stopRecording(int type) {
        stopTimeRunning(type);
        boolean ret = true;
        if (mMonitorPlayers[type].getRecordTime() < 4*1000) {
            ret = false;
        }
        mMonitorPlayers[type].stopRecord(ret);
        if (ret) {

            Toast.makeText(this,
                    FunSDK.TS("Record_success") + ":"
                            + MyEyeApplication.PATH_VIDEO, Toast.LENGTH_SHORT)
                    .show();
        }
        // The record buttons show the selected window, so they are reset only when the stopped
        // window is the selected one.
        if (type == mSurface.getSelectedId()) {
            SetImageButtonSrc(R.id.btn_record, R.drawable.btn_record);
            SetImageButtonSrc(R.id.fl_record, R.drawable.btn_tool_record);
            mFullWndHolder.getAutoHide().setCanAutoHide(true);
        }
    }

    /**
     * 该功能主要在点击事件中调用，重新设置布局参数
     */
    private void rebuildFishEyeView() {
        // The view is removed first, because adding a view that still has a parent throws. It is
        // then recreated if it was bound to another player, or re-added as it is.
        mLayout.removeView(mSwitchFishEyeView);
        // A different player means the selected window changed since the view was built, and the
        // view has to be rebuilt for the new one.
        if (!mSwitchFishEyeView.getPlayer().equals(mMonitorPlayers[mSurface.getSelectedId()])) {
            initFishLayout();
        } else {
            mLayout.addView(mSwitchFishEyeView);
        }
        mSwitchFishEyeView.setFishShow(mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN(), mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel());
    }

    /**
     * Rebuilds the local grid for a new window count, keeping the selected window's channel in
     * view. Its tag, the index in mDevice, is read before the players are destroyed.
     */
    private void changeWndCount(int WndCount) {
        mWndCount = WndCount;
        int sel = mSurface.getSelectedId();
        // The tag is the position in mDevice, and setPlayer uses it to pick which channels the new
        // grid shows.
        int start = mMonitorPlayers[sel].getTag();
        destroyPlayers();
        setPlayer(mCount, start);
        mSurface.setViewCount(WndCount);
        mSurface.bindingPlayer(mMonitorPlayers);
        mSurface.setOnMultiWndListener(this);
        startPlayers(mMonitorPlayers);
        initWndSelect(WndCount);
    }

    // 通道变化时更新播放
    private void setPlayer(final int size, final int change) {
        // Chooses which channels fill the new grid around position change. Near the start, the
        // first channels are used; otherwise the grid ends at change, so size 8, four windows and
        // change 6 give channels 3 to 6. A change beyond size falls back to initPlayer.
        if (change <= size) {
            // A list no longer than the grid gets one player per entry.
            if (size <= mWndCount) {
                mMonitorPlayers = new MonitorPlayer[size];
                mCountService = new ScheduledExecutorService[size];
                mTimeCount = new int[size];
            } else {
                // With more channels than windows, there is one player per window, while the timer
                // arrays keep one slot per channel.
                mMonitorPlayers = new MonitorPlayer[mWndCount];
                mCountService = new ScheduledExecutorService[size];
                mTimeCount = new int[size];
            }
            // A position inside the first page fills from index 0.
            if (change < mWndCount - 1) {
                for (int p = 0; p < mMonitorPlayers.length; p++) {
                    mMonitorPlayers[p] = createOnePlayer(mDevice.get(p).getDevId(), mDevice.get(p).getChannel(), p);
                }
            } else {
                // Counting down from change fills the grid so that the selected channel lands in
                // the last window.
                int temp = change;
                for (int i = mWndCount - 1; i >= 0; i--) {
                    mMonitorPlayers[i] = createOnePlayer(mDevice.get(temp).getDevId(), mDevice.get(temp).getChannel(), temp);
                    temp--;
                }

            }
        } else {
            // A position beyond the list falls back to the first page, sized as at startup.
            initPlayer(size);
        }
    }

    /**
     * Stops playback but keeps the players, so onResume can start them again.
     */
    private void stopPlayers() {
        for (MonitorPlayer player : mMonitorPlayers) {
            player.stop();
        }
    }

    /**
     * Recordings are stopped before their players are destroyed, so each file is finished first.
     * All running timers are then shut down, and the timer text is cleared only when the freed
     * slot is the selected window.
     */
    private void destroyPlayers() {
        for (int i = 0; i < mMonitorPlayers.length; i++) {
            MonitorPlayer player = mMonitorPlayers[i];
            // stopRecording also stops this window's timer and decides whether the file counts as
            // a success.
            if (player.isRecord(0)) {
                stopRecording(i);
            }
            player.destroy();
        }

        for (int i = 0; i < mCountService.length; i++) {
            ScheduledExecutorService service = mCountService[i];
            if (service != null) {
                service.shutdown();
                mTimeCount[i] = 0;
                // Only the selected window's timer is on screen, so the text is cleared only for
                // that window.
                if (i == mSurface.getSelectedId()) {
                    TextView timer = findViewById(R.id.txt_timer);
                    timer.setText("");
                    TextView timer_fs = findViewById(R.id.txt_timer_fullscreen);
                    timer_fs.setText("");
                }
                // Queued ticks for the slot are dropped, so they cannot redraw the timer after the
                // players change.
                mHandler.removeMessages(i);
            }
        }
    }

    /**
     * Inverts the selected window's sound through changeVoice(boolean), which also updates both
     * sound icons.
     */
    private void changeVoice() {
        if (!mMonitorPlayers[mSurface.getSelectedId()].isVoice()) {
            changeVoice(true);
        } else {
            changeVoice(false);
        }
    }


    /**
     * @param operate 变化  true打开, false关闭
     */
    private void changeVoice(boolean operate) {
        // Sound and the two sound icons change together, so the icons always reflect the last
        // request.
        if (operate) {
            mMonitorPlayers[mSurface.getSelectedId()].openVoiceBySounds();
            SetImageButtonSrc(R.id.btn_voice, R.drawable.btn_voice_normal);
            SetImageButtonSrc(R.id.fl_sound, R.drawable.btn_tool_voice_fs_highlighted);
        } else {
            mMonitorPlayers[mSurface.getSelectedId()].closeVoiceBySounds();
            SetImageButtonSrc(R.id.btn_voice, R.drawable.btn_tool_voice_normal);
            SetImageButtonSrc(R.id.fl_sound, R.drawable.btn_tool_voice_fs_normal);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    private void requestMultiChannelEncode() {
        // The progress dialog opens before the request; the presenter's handling of the encode
        // answer is what completes the stream switch.
        APP.ShowProgess(FunSDK.TS("Waiting2"));
        // With an empty device list, no request is sent.
        if (mDevice.size() > 0) {
            mPresenter.ctrlDevGetConfigByJson(
                    mDevice.get(0).getDevId(),
                    "AVEnc.MultiChannelEncode",
                    4096,
                    -1, 5000, 100);
        }
    }

    @Override
    public void changeStream() {
        if (mIsMultiChanel) {
            // Both the encode config and the MultiChannel data must be known before the encode
            // config can be rewritten.
            if (mAVEncMultiChannelEncode != null && mMultiChannel != null) {
                // D1 becomes 720P; any other resolution, 720P included, becomes D1 in the else
                // branch.
                if ("D1".equals(mAVEncMultiChannelEncode.getVidoe().getResolution())) {

                    // The first bit-rate argument is 7 for H.265 and 8 for any other compression.
                    int isMbp = "H.265"
                            .equals(mAVEncMultiChannelEncode.getVidoe().getCompression()) ? 7
                            : 8;
                    int index = DevEncodeSettingActivity.GetIndex("720P");
                    int frameRate = mAVEncMultiChannelEncode.getVidoe().getQuality();

                    int maxFrame = mAVEncMultiChannelEncode.getVidoe().getGOP();
                    int fps = mAVEncMultiChannelEncode.getVidoe().getFPS();
                    // PAL or an unknown format gives 0, and any other format gives 1.
                    int channelType = mGeneralLocation == null ? 0
                            : "PAL".equals(mGeneralLocation.getVideoFormat()) ? 0
                            : 1;
                    // The last argument is the device type from the database record of
                    // DataCenter's operated device.
                    int bitRate = DevSDK.GetDefaultBitRate(isMbp, index, frameRate,
                            maxFrame, fps, channelType, DataCenter.Instance()
                                    .GetDBDeviceInfo(DataCenter.Instance().strOptDevID).st_7_nType);
                    mAVEncMultiChannelEncode.getVidoe().setBitRate(bitRate);
                    mAVEncMultiChannelEncode.getVidoe().setResolution("720P");
                } else {
                    int isMbp = "H.265"
                            .equals(mAVEncMultiChannelEncode.getVidoe().getCompression()) ? 7
                            : 8;
                    int index = DevEncodeSettingActivity.GetIndex("D1");
                    int frameRate = mAVEncMultiChannelEncode.getVidoe().getQuality();

                    int maxFrame = mAVEncMultiChannelEncode.getVidoe().getGOP();
                    int fps = mAVEncMultiChannelEncode.getVidoe().getFPS();
                    int channelType = mGeneralLocation == null ? 0
                            : "PAL".equals(mGeneralLocation.getVideoFormat()) ? 0
                            : 1;
                    int bitRate = DevSDK.GetDefaultBitRate(isMbp, index, frameRate,
                            maxFrame, fps, channelType, DataCenter.Instance().GetDBDeviceInfo(DataCenter.Instance().strOptDevID).st_7_nType);
                    mAVEncMultiChannelEncode.getVidoe().setBitRate(bitRate);
                    mAVEncMultiChannelEncode.getVidoe().setResolution("D1");
                }
                mPresenter.ctrlDevSetConfigByJson(
                        mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN(),
                        "AVEnc.MultiChannelEncode",
                        HandleConfigData.getSendData(
                                "AVEnc.MultiChannelEncode",
                                "0x00000002", mAVEncMultiChannelEncode), -1,
                        5000, 0);
            } else if (mAVEncMultiChannelEncode == null) {
                // The encode config is fetched from the first device when it is still unknown.
                mPresenter.ctrlDevGetConfigByJson(
                        mDevice.get(0).getDevId(),
                        "AVEnc.MultiChannelEncode",
                        4096,
                        -1, 5000, 100);
            } else if (mMultiChannel == null) {
                // The MultiChannel data is requested with command 1360 when it is still unknown.
                mPresenter.ctrlDevCmdGeneral(
                        mDevice.get(0).getDevId(),
                        1360,
                        "MultiChannel", 0x1000, 5000, null);
            }
        } else {
            // A player on stream 1 restarts on stream 0 with HD icons; any other stream restarts
            // on stream 1 with SD icons.
            if (mMonitorPlayers[mSurface.getSelectedId()].getStreamType(0) == 1) {
                mMonitorPlayers[mSurface.getSelectedId()].stop();
                mMonitorPlayers[mSurface.getSelectedId()].start(0);
                mSwitchStream.setImageResource(R.drawable.btn_hd);
                SetImageViewSrc(R.id.fl_hd_sd, R.drawable.btn_tool_hd);
            } else {
                mMonitorPlayers[mSurface.getSelectedId()].stop();
                mMonitorPlayers[mSurface.getSelectedId()].start(1);
                mSwitchStream.setImageResource(R.drawable.btn_sd);
                SetImageViewSrc(R.id.fl_hd_sd, R.drawable.btn_tool_sd);
            }
        }
    }

    @Override
    public void initWndSelect(int wndCount) {
        // Exactly one of the four window buttons is marked for 1, 4, 9 or 16, and any other count
        // clears them all.
        switch (wndCount) {
            case ONE_WND:
                findViewById(R.id.btnWndSelect1).setSelected(true);
                findViewById(R.id.btnWndSelect4).setSelected(false);
                findViewById(R.id.btnWndSelect9).setSelected(false);
                findViewById(R.id.btnWndSelect16).setSelected(false);
                break;
            case FOUR_WND:
                findViewById(R.id.btnWndSelect1).setSelected(false);
                findViewById(R.id.btnWndSelect4).setSelected(true);
                findViewById(R.id.btnWndSelect9).setSelected(false);
                findViewById(R.id.btnWndSelect16).setSelected(false);
                break;
            case NINE_WND:
                findViewById(R.id.btnWndSelect1).setSelected(false);
                findViewById(R.id.btnWndSelect4).setSelected(false);
                findViewById(R.id.btnWndSelect9).setSelected(true);
                findViewById(R.id.btnWndSelect16).setSelected(false);

                break;
            case SIXTEEN_WND:
                findViewById(R.id.btnWndSelect1).setSelected(false);
                findViewById(R.id.btnWndSelect4).setSelected(false);
                findViewById(R.id.btnWndSelect9).setSelected(false);
                findViewById(R.id.btnWndSelect16).setSelected(true);
                break;
            default:
                findViewById(R.id.btnWndSelect1).setSelected(false);
                findViewById(R.id.btnWndSelect4).setSelected(false);
                findViewById(R.id.btnWndSelect9).setSelected(false);
                findViewById(R.id.btnWndSelect16).setSelected(false);
                break;
        }
    }

    /**
     * 播放状态监听
     *
     * @param player  哪个player的状态发生改变
     * @param channel 通道号
     * @param state   改变后的状态
     */
    @Override
    public void onState(int player, int channel, int state) {
        // The last state reported by any player; onSplitSingleTap tests it, so in multi-channel
        // mode it reflects the one split player.
        mState = state;
        // States 0 and 7 in a single window turn on the 360 or 180 VR view when the selected
        // player marks this channel as fisheye.
        if ((state == 0 || state == 7)
                && mSurface.isSingleWnd()) {

            if (mMonitorPlayers[mSurface.getSelectedId()].isFishSW360(channel)) {
                mSwitchFishEyeView.show360VR();
            } else if (mMonitorPlayers[mSurface.getSelectedId()].isFishSW180(channel)) {
                mSwitchFishEyeView.show180VR();
            }
        }
    }

    @Override
    public void onSingleWnd(int wndIndex, boolean isSingle) {

    }

    @Override
    public boolean onSelectedWnd(int wndIndex, boolean isSelected) {
        MonitorPlayer player = mMonitorPlayers[wndIndex];

        if (isSelected) {
            DataCenter.Instance().strOptDevID = player.getOptDevSN();
            DataCenter.Instance().nOptChannel = player.getCurrentPlayerChnnel();
            initSupportCloud(player.getOptDevSN());
            // Sound and stream icons are only refreshed for a playing window; other windows still
            // get their record and talk state refreshed and their light support checked.
            if (player.getPlayState(0) == MonitorPlayer.STATE_PLAY) {
                if (player.isVoice()) {
                    SetImageButtonSrc(R.id.btn_voice, R.drawable.btn_voice_normal);
                    SetImageButtonSrc(R.id.fl_sound, R.drawable.btn_tool_voice_fs_highlighted);
                } else {
                    player.closeVoiceBySounds();
                    SetImageButtonSrc(R.id.btn_voice, R.drawable.btn_tool_voice_normal);
                    SetImageButtonSrc(R.id.fl_sound, R.drawable.btn_tool_voice_fs_normal);
                }

                // In multi-channel mode, the HD or SD icon follows the last encode config, 720P
                // meaning HD; nothing changes until that config is known.
                if (mIsMultiChanel) {      //多路
                    if (mAVEncMultiChannelEncode != null) {
                        if ("720P".equals(mAVEncMultiChannelEncode.getVidoe().getResolution())) {
                            mSwitchStream.setImageResource(R.drawable.btn_hd);
                            SetImageViewSrc(R.id.fl_hd_sd, R.drawable.btn_tool_hd);
                        } else {
                            mSwitchStream.setImageResource(R.drawable.btn_sd);
                            SetImageViewSrc(R.id.fl_hd_sd, R.drawable.btn_tool_sd);
                        }
                    }
                } else {
                    if (player.getStreamType(0) == 1) {
                        mSwitchStream.setImageResource(R.drawable.btn_sd);
                        SetImageViewSrc(R.id.fl_hd_sd, R.drawable.btn_tool_sd);
                    } else {
                        mSwitchStream.setImageResource(R.drawable.btn_hd);
                        SetImageViewSrc(R.id.fl_hd_sd, R.drawable.btn_tool_hd);
                    }
                }

                // A recording window shows its elapsed seconds at once, without waiting for the
                // next tick.
                if (mMonitorPlayers[wndIndex].isRecord(0)) {
                    TextView timer = findViewById(R.id.txt_timer);
                    timer.setText(mTimeCount[wndIndex] + "'");
                    TextView timer_fs = findViewById(R.id.txt_timer_fullscreen);
                    timer_fs.setText(mTimeCount[wndIndex] + "'");
                }

                updateMotageUI(player);
                toggleTalkBack(false);     //关闭业务层通话
                checkLightSupport(wndIndex);
            } else {
                updateMotageUI(player);
                toggleTalkBack(false);             //业务层通话
                checkLightSupport(wndIndex);
            }
        } else {
            // The deselected window loses sound, talk and recording, so none of them keeps running
            // out of sight.
            player.closeVoiceBySounds();
            player.destroyTalk();
            toggleTalkBack(false);
            player.isTalking(false);
            stopRecording(wndIndex);
        }
        return false;
    }

    /**
     * Values stored in mCloudState by initSupportCloud.
     */
    private final static int CLOUD_NORMAL = 1;
    private final static int CLOUD_EXPIRE = 2;
    private final static int CLOUD_NOTOPEN = 3;

    /**
     * 点击播放器
     */
    @Override
    public boolean onSingleTapConfirmed(View v, MotionEvent event) {
        Log.d("apple", "onSingleTapConfirmed");
        // A tap on a failed window retries playback; otherwise, in full screen, it shows or hides
        // the floating controls.
        if (mMonitorPlayers[mSurface.getSelectedId()].getPlayState(0) == MonitorPlayer.STATE_FAIL) {
            mMonitorPlayers[mSurface.getSelectedId()].restart();
            Log.d("apple", "1onSingleTapConfirmed");
        } else {
            if (isFullScreen) {
                mFullWndHolder.getAutoHide().toggle();
            }
        }
        return false;

    }


    /**
     * 双击事件
     */
    @Override
    public boolean onDoubleTap(View v, MotionEvent event) {
        // In multi-channel mode, a double tap collapses or restores the split around its first
        // channel when the surface allows paging, and the local grid is left alone.
        if (mIsMultiChanel && mOPMultiChannelSplit != null) {
            if (mSurface.isCanFling()) {
                onSplitDoubleTap(false, mOPMultiChannelSplit.getSplitChannel()[0]);
            }
            return false;
        }
        MonitorPlayer player = mMonitorPlayers[mSurface.getSelectedId()];
        //判断是否正在显示，如果显示直接关闭
        if(mSwitchFishEyeView.isShown()){
            mSwitchFishEyeView.touchOutSideHidden();
        }
        // A paused player on double tap destroys all players and closes the screen.
        if (player.getPlayState(0) == MonitorPlayer.STATE_PAUSE) {
            destroyPlayers();
            finish();
        } else {
            // The double-tapped window becomes the operated device and channel.
            DataCenter.Instance().strOptDevID = player.getOptDevSN();
            DataCenter.Instance().nOptChannel = player.getCurrentPlayerChnnel();
            //退出退出全屏后相应的业务被添加和销毁
            if (mSurface.isSingleWnd()) {      //切回单路
                // In single-window mode, the light switch appears when support was saved for this
                // device and channel, and the fisheye view is rebuilt for this player.
                if(SPUtil.getInstance(this).getSettingParam("support_white_light"+player.getOptDevSN()+player.getCurrentPlayerChnnel(),-1)==1){
                    mLightSwitch.setVisibility(View.VISIBLE);
                }
                rebuildFishEyeView();
            } else {
                mLightSwitch.setVisibility(View.GONE);
                mLightSwitch.setChecked(false);
                mExtendViewContain.setVisibility(View.GONE);
                mLayout.removeView(mSwitchFishEyeView);
            }
        }
        return false;
    }

    /**
     * 标题点击
     */
    @Override
    public void OnClickEvents() {
        // Tapping the title closes the screen; onPause, onStop and onDestroy then tear down the
        // players.
        finish();
    }

    /**
     * Created in MyOnCreate; started in onResume and stopped in onPause.
     */
    private RotationObserver mObserver;

    private void onControlPTZ(int id, boolean stop) {
        // Maps the pressed view to a PTZ command number: arrows 0 to 3, zoom 9 and 8, focus 10 and
        // 11, aperture 12 and 13. An unknown id is sent as -1.
        int cmd = -1;
        switch (id) {
            case R.id.fl_up:
            case R.id.iv_ptz_top_triangle:
                cmd = 0;
                break;
            case R.id.fl_left:
            case R.id.iv_ptz_left_triangle:
                cmd = 2;
                break;
            case R.id.fl_down:
            case R.id.iv_ptz_bottom_triangle:
                cmd = 1;
                break;
            case R.id.fl_right:
            case R.id.iv_ptz_right_triangle:
                cmd = 3;
                break;
            case R.id.ptz_add_zoom:               //云台变倍
                cmd = 9;
                break;
            case R.id.ptz_addn_zoom:
                cmd = 8;
                break;
            case R.id.ptz_add_focus:             //云台变焦
                cmd = 10;
                break;
            case R.id.ptz_addn_focus:
                cmd = 11;
                break;
            case R.id.ptz_add_aperture:           //云台变焦放大
                cmd = 12;
                break;
            case R.id.ptz_addn_aperture:         //云台变焦缩小
                cmd = 13;
                break;
            default:
                break;
        }
        // The command goes to DataCenter's operated channel rather than the player's own channel,
        // so that value must be current before PTZ is used; the last argument 5 is passed as it
        // is.
        mMonitorPlayers[mSurface.getSelectedId()].controlPTZ(cmd, stop, DataCenter.Instance().nOptChannel, 5);
    }


    /**
     * Sends the start of a PTZ command on touch down and the stop on touch up. Returns false so
     * the views keep getting their other touch handling.
     */
    private View.OnTouchListener onMyPTZTL = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            // Each press sends one start and at least one stop, so the device does not keep moving
            // after release.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onControlPTZ(v.getId(), false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move past the view's size also sends stop. For example, on a view 100
                    // wide, x = -120 stops the motion while x = -50 does not, because the absolute
                    // value is compared.
                    if (Math.abs(event.getX()) > v.getWidth()
                            || Math.abs(event.getY()) > v.getHeight()) {
                        onControlPTZ(v.getId(), true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    onControlPTZ(v.getId(), true);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * 对焦调零点
     */
    private View.OnTouchListener movingTouchListener = new View.OnTouchListener() {
        // Drags the full-screen PTZ panel by the distance the finger moved since the last event.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mCurrentX = (int) event.getRawX();
                    mCurrentY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) event.getRawX();
                    int moveY = (int) event.getRawY();
                    // Offsets are previous minus current, because scrollBy moves content the
                    // opposite way; a finger moving right by 10 gives -10, and the panel follows
                    // the finger.
                    int offsetX = mCurrentX - moveX;
                    int offsetY = mCurrentY - moveY;
                    // Returning true below claims the whole gesture, so the move events keep
                    // coming to this listener.
                    mFullWndHolder.mPtzView.scrollBy(offsetX, offsetY);

                    mCurrentX = moveX;
                    mCurrentY = moveY;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    break;
            }
            return true;        //这里返回true决定ontouch的监听类不在处理移动过程的监听
        }
    };

    /**
     * 开始对讲
     */
    @SuppressLint("NewApi")
    private View.OnTouchListener mIntercomTouchLs = new View.OnTouchListener() {

        // Talk lasts while the button is held. Without RECORD_AUDIO, permission is requested with
        // request code 1, which onRequestPermissionsResult checks, and the touch is consumed.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                //检查是否获得了权限（Android6.0运行时权限）
                if (ContextCompat.checkSelfPermission(MonitorActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    //没有权限，申请权限。
                    ActivityCompat.requestPermissions(MonitorActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    // No talk starts until permission is granted; the user has to press again
                    // afterwards.
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Talk starts on touch down with the mode and channel chosen in the chooser.
                    mMonitorPlayers[mSurface.getSelectedId()].startTalk(mIsIPCIntercom, mIntercomChannel);
                    talkBackBtn.setBackground(getResources().getDrawable(R.drawable.voice_mail_talk_selected));
                    // isTalking blocks OnClicked until release, and the speaker is muted during
                    // talk.
                    isTalking = true;
                    changeVoice(false);
                    // Orientation is locked for the length of the talk so a rotation cannot
                    // rebuild the screen mid-talk.
                    if (!isFullScreen) {
                        MonitorActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        MonitorActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    if (mIsIPCIntercom) {
                        if (mIntercomChannel == -1) {           //通道全开
                            // In broadcast mode, every player on the same device is marked as
                            // talking and the players of other devices are cleared.
                            String id = mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN();
                            for (int i = 0; i < mMonitorPlayers.length; i++) {
                                if (mMonitorPlayers[i].getOptDevSN().equals(id)) {
                                    mMonitorPlayers[i].isTalking(true);
                                } else {
                                    mMonitorPlayers[i].isTalking(false);                //针对单路设备
                                }
                            }
                        } else {
                            mMonitorPlayers[mSurface.getSelectedId()].isTalking(true);
                        }

                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Release ends talk, turns sound back on and unlocks rotation when auto-rotate
                    // is on.
                    isTalking = false;
                    mMonitorPlayers[mSurface.getSelectedId()].stopTalk();
                    changeVoice(true);
                    talkBackBtn
                            .setBackground(getResources().getDrawable(R.drawable.voice_mail_talk_normal));
                    // Rotation goes back to the sensor only when auto-rotate is on; otherwise the
                    // lock from touch down stays.
                    if (getSystemSettingAccelerometer() == 1) {
                        MonitorActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    // Talking marks are cleared on all players after channel or broadcast talk.
                    if (mIsIPCIntercom) {
                        for (int i = 0; i < mMonitorPlayers.length; i++) {
                            mMonitorPlayers[i].isTalking(false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure resets isTalking, so clicks are not blocked for good.
                isTalking = false;
            }
            return false;
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape enters full screen and portrait leaves it; other orientations change nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            quitFullScreen();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onShowErrorPwd(String id) {
        // Restarts every player of the reported device so they retry with the new password, then
        // clears the flag so a later error can prompt again.
        if (id == null)
            return;
        for (MonitorPlayer player : mMonitorPlayers) {
            if (id.equals(player.getOptDevSN())) {
                player.stop();
                player.restart();
            }
        }
        // Clearing after the restarts lets a new password error reach this method again.
        DataCenter.Instance().clearShowErrorPwd();
    }

    /**
     * Set while the talk button is held; OnClicked returns at once while it is true.
     */
    private boolean isTalking = false;

    @Override
    public void onSplitSingleTap(int i) {
        // A failed stream restarts the split player at index 0, the only player in multi-channel
        // mode.
        if (mState == MonitorPlayer.STATE_FAIL) {
            mMonitorPlayers[0].restart();
            return;
        }
        // A window position outside the shown channels falls back to the first channel.
        if (i <= mMultiLastSelectChn.size() - 1 && i >= 0) {
            DataCenter.Instance().nOptChannel = mMultiLastSelectChn.get(i);
        } else {
            DataCenter.Instance().nOptChannel = mMultiLastSelectChn.get(0);
        }
    }

    @Override
    public void onSplitDoubleTap(boolean isDoubleTap, int nchn) {
        // Switches the device split between one channel and the full grid. A double tap collapses
        // to the tapped channel, and a call with isDoubleTap false restores the saved channels.
        // The new split goes to the first device.
        if (mOPMultiChannelSplit == null) {
            return;
        }
        // From a single window, the layout is told to treat the tap as a back action, and no
        // command is sent.
        if (mLastMultiWndCount == 1 && !isDoubleTap) {
            mRelativeSplit.setDoubleClickBack(true);
            return;
        }

        // A negative position, or one inside the grid but past the shown channels, resets the
        // operated channel to the first one; no command is sent.
        if (nchn < 0 || (nchn < mLastMultiWndCount && nchn > mMultiLastSelectChn.size() - 1)) {
            mRelativeSplit.setDoubleClickBack(!isDoubleTap);
            DataCenter.Instance().nOptChannel = mMultiLastSelectChn.get(0);
        } else {
            // Positions past the grid are reduced into it; with 4 windows, position 6 becomes 6 -
            // 4 = 2.
            if (nchn >= mLastMultiWndCount) {    //超过四个修改位置,组合的  最大16 不用判断是否超过范围了
                while (nchn >= (mLastMultiWndCount)) {
                    nchn = (nchn - mLastMultiWndCount);
                }
                // After reduction, the operated channel changes only for positions between 1 and
                // size - 2, so the first and last positions keep the previous operated channel.
                if (nchn > 0 && nchn < (mMultiLastSelectChn.size() - 1)) {
                    DataCenter.Instance().nOptChannel = mMultiLastSelectChn.get(nchn);
                }
            } else {
                DataCenter.Instance().nOptChannel = mMultiLastSelectChn.get(nchn);
            }
            if (isDoubleTap) {
                // A double tap sends only the tapped channel as a one-window split.
                int chnNum[] = {mMultiLastSelectChn.get(nchn)};
                mOPMultiChannelSplit.setSplitChannel(chnNum);
                mOPMultiChannelSplit.setSplitWinType(ONE_WND);
                // The confirmed grid size is stored so that the next non-double tap restores the
                // same grid.
                mLastMultiWndCount = mMultiWndCount;
            } else {
                // Restoring sends every saved channel under the last grid size.
                int chnNum[] = new int[mMultiLastSelectChn.size()];
                for (int i = 0; i < mMultiLastSelectChn.size(); i++) {
                    chnNum[i] = mMultiLastSelectChn.get(i);
                }
                mOPMultiChannelSplit.setSplitChannel(chnNum);
                mOPMultiChannelSplit.setSplitWinType(mLastMultiWndCount);
            }
            if (mMonitorPlayers[mSurface.getSelectedId()].isRecord(0)) {
                stopRecording(mSurface.getSelectedId());
            }
            // The channel count is set from the array just chosen, so the count and the list
            // always match.
            mOPMultiChannelSplit.setChannelNumber(mOPMultiChannelSplit.getSplitChannel().length);
            APP.ShowProgess(FunSDK.TS("Waiting2"));
            mPresenter.ctrlDevCmdGeneral(
                    mDevice.get(0).getDevId(),
                    2142, "OPMultiChannelSplit", -1,
                    5000, HandleConfigData.getSendData("OPMultiChannelSplit", "0x00000002", mOPMultiChannelSplit)
                            .getBytes());
        }
    }

    /**
     * @param n 0 代表上一页  1代表下一页
     */
    @Override
    public void onSplitFling(int n, int nchn) {
        // Pages the split one step. A single window moves to the neighbouring channel in mDevice;
        // a grid moves by mMultiWndCount channels. At the first or last channel, nothing is sent.
        // nchn is not used.
        if (n == 0) {
            // Single window: the channel before the current one in mDevice becomes the new single
            // channel.
            if (mOPMultiChannelSplit.getSplitChannel().length == 1) {
                int id = -1;
                for (int i = 0; i < mDevice.size(); i++) {
                    if (mDevice.get(i).getChannel() == mOPMultiChannelSplit.getSplitChannel()[0]) {
                        id = i;
                        break;
                    }
                }
                // The first channel, or a channel not found in mDevice, has no previous one.
                if (id > 0) {
                    int[] chn = new int[1];
                    chn[0] = mDevice.get(id - 1).getChannel();
                    mOPMultiChannelSplit.setSplitChannel(chn);
                    DataCenter.Instance().nOptChannel = mOPMultiChannelSplit.getSplitChannel()[0];
                } else {
                    return;
                }
            } else {
                // A grid already starting at the first channel cannot page back.
                if (mOPMultiChannelSplit.getSplitChannel()[0] == mDevice.get(0).getChannel()) {
                    return;
                }
                int firstIndex = -1;
                for (int i = 0; i < mDevice.size(); i++) {
                    if (mDevice.get(i).getChannel() == mOPMultiChannelSplit.getSplitChannel()[0]) {
                        firstIndex = i;
                        break;
                    }
                }
                // A start channel not found, or at index 0, stops paging.
                if (firstIndex > 0) {
                    mMultiLastSelectChn.clear();
                    // For example, with 10 channels and 4 windows, a page starting at index 4 goes
                    // back to indices 0 to 3; a page starting inside the first four goes back to
                    // the first page.
                    if ((firstIndex > mMultiWndCount - 1)) {
                        for (int i = 0; i < mMultiWndCount; i++) {
                            mMultiLastSelectChn.add(mDevice.get(firstIndex - mMultiWndCount + i).getChannel());
                        }
                    } else {
                        // Near the start, the first page is shown, holding at most mMultiWndCount
                        // channels.
                        int index = (mDevice.size() > mMultiWndCount) ? mMultiWndCount : mDevice.size();
                        for (int i = 0; i < index; i++) {
                            mMultiLastSelectChn.add(mDevice.get(i).getChannel());
                        }
                    }
                    int[] chn = new int[mMultiLastSelectChn.size()];
                    for (int i = 0; i < chn.length; i++) {
                        chn[i] = mMultiLastSelectChn.get(i);
                    }
                    mOPMultiChannelSplit.setSplitChannel(chn);
                    mOPMultiChannelSplit.setChannelNumber(chn.length);
                    DataCenter.Instance().nOptChannel = mMultiLastSelectChn.get(0);
                } else {
                    return;
                }
            }
        } else if (n == 1) {            //下一页
            // Single window: the channel after the current one becomes the new single channel; the
            // last channel has no next one.
            if (mOPMultiChannelSplit.getSplitChannel().length == 1) {
                int index = -1;
                for (int i = 0; i < mDevice.size(); i++) {
                    if (mDevice.get(i).getChannel() == mOPMultiChannelSplit.getSplitChannel()[0]) {
                        index = i;
                        break;
                    }
                }
                // A channel not found gives index -1, so paging forward starts from mDevice index
                // 0.
                if (index < mDevice.size() - 1) {
                    int[] chn = new int[1];
                    chn[0] = mDevice.get(index + 1).getChannel();
                    mOPMultiChannelSplit.setSplitChannel(chn);
                    DataCenter.Instance().nOptChannel = mOPMultiChannelSplit.getSplitChannel()[0];
                } else {
                    return;
                }
            } else {
                // A grid already ending at the last channel cannot page forward.
                if (mOPMultiChannelSplit.getSplitChannel()[mOPMultiChannelSplit.getSplitChannel().length - 1] == mDevice.get(mDevice.size() - 1).getChannel()) {
                    return;
                }
                int lastIndex = -1;
                for (int i = 0; i < mDevice.size(); i++) {
                    // The last shown channel is found at position getChannelNumber() - 1 of the
                    // split.
                    if (mDevice.get(i).getChannel() == mOPMultiChannelSplit.getSplitChannel()[mOPMultiChannelSplit.getChannelNumber() - 1]) {
                        lastIndex = i;
                        break;
                    }
                }
                // 判断设备能否向下翻页,至少翻一页
                if (lastIndex < mDevice.size() - 1) {
                    mMultiLastSelectChn.clear();
                    // For example, with 10 channels and 4 windows, a page ending at index 3 moves
                    // to 4 to 7; the page 4 to 7 then moves to the last four, 6 to 9, since only
                    // two channels follow it.
                    if ((mDevice.size() - lastIndex - 1) >= mMultiWndCount) {
                        for (int i = 0; i < mMultiWndCount; i++) {
                            mMultiLastSelectChn.add(mDevice.get(lastIndex + i + 1).getChannel());
                        }
                    } else {
                        // Short last pages are filled from the end, so the grid stays full when
                        // possible.
                        int index = (mDevice.size() > mMultiWndCount) ? mMultiWndCount : mDevice.size();
                        for (int i = 0; i < index; i++) {
                            mMultiLastSelectChn.add(mDevice.get(mDevice.size() - index + i).getChannel());
                        }
                    }
                    int[] chn = new int[mMultiLastSelectChn.size()];
                    for (int i = 0; i < chn.length; i++) {
                        chn[i] = mMultiLastSelectChn.get(i);
                    }
                    mOPMultiChannelSplit.setSplitChannel(chn);
                    mOPMultiChannelSplit.setChannelNumber(chn.length);
                    DataCenter.Instance().nOptChannel = mMultiLastSelectChn.get(0);
                } else {
                    return;
                }
            }
        }

        // A page change also stops recording on the selected window before the new split is sent.
        APP.ShowProgess(FunSDK.TS("Waiting2"));
        if (mMonitorPlayers[mSurface.getSelectedId()].isRecord(0)) {
            stopRecording(mSurface.getSelectedId());
        }
        mPresenter.ctrlDevCmdGeneral(
                mDevice.get(0).getDevId(),
                2142, "OPMultiChannelSplit", -1,
                5000, HandleConfigData.getSendData("OPMultiChannelSplit", "0x00000002", mOPMultiChannelSplit)
                        .getBytes());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.isPressed();
    }

    @Override
    public void videoBufferEnd(MsgContent info) {
        // The empty-password prompt only checks the player in window 0, and only when the
        // buffer-end event came from that player.
        if (info.sender == mMonitorPlayers[0].getPlayHandle()) {
            // A null or empty local password counts as empty.
            if (FunSDK.DevGetLocalPwd(mMonitorPlayers[0].getOptDevSN()) == null
                    || FunSDK.DevGetLocalPwd(mMonitorPlayers[0].getOptDevSN()).isEmpty()) {          //空密码
                // The prompt needs the device to report weak-password warning support above 0, and
                // a saved "weakPwd_prompt" value above 0.
                if (FunSDK.GetDevAbility(mMonitorPlayers[0].getOptDevSN(), "OtherFunction/SupportWarnWeakPWD") > 0) {
                    // A saved value of 1 adds a "later" button and lets the dialog be dismissed;
                    // any higher value forces the user to set a password or leave.
                    if (SPUtil.getInstance(getApplicationContext()).getSettingParam(mMonitorPlayers[0].getOptDevSN() + "weakPwd_prompt", 0) > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(FunSDK.TS("Warm_prompt"));
                        builder.setMessage(FunSDK.TS("device_pwd_is_empty"));
                        builder.setPositiveButton(FunSDK.TS("set_now"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DataCenter.Instance().strOptDevID = mMonitorPlayers[0].getOptDevSN();
                                Intent intent = new Intent(MonitorActivity.this, DevModifyPwdActivity.class);
                                intent.putExtra("weakPwd", true);
                                startActivity(intent);
                            }
                        });
                        if (SPUtil.getInstance(getApplicationContext()).getSettingParam(mMonitorPlayers[0].getOptDevSN() + "weakPwd_prompt", 0) == 1) {
                            builder.setNegativeButton(FunSDK.TS("set_later"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.setCancelable(true);
                        } else {
                            builder.setCancelable(false);
                        }
                        builder.create().show();
                    }
                }
            }
        }
        Log.d("apple","--2checkLightSupport");
        // A player that has just started and has no light extension yet triggers the light support
        // check, which targets the selected window rather than the sending player.
        for (MonitorPlayer player : mMonitorPlayers) {
            if (info.sender == player.getPlayHandle()) {
                if (player.getExtendFunctionView() == null) {
                    checkLightSupport(mSurface.getSelectedId());
                }
            }
        }
    }


    @Override
    public void showWaitDialog() {
        // Shows the shared loading dialog owned by LoadingDialog.getInstance.
        LoadingDialog.getInstance(this).show();
    }

    @Override
    public void dismissDialog() {
        // Any exception from dismissing is logged and ignored, so the caller carries on.
        try {
            LoadingDialog.getInstance(this).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTime(int hour, int minute, boolean isStart) {
        // The picker is shown only when it is not already added, so repeated requests do not stack
        // copies.
        if (!mNumberPickDialog.isAdded()) {
            mNumberPickDialog.show(getSupportFragmentManager(), "mNumberPickDialog");
            mNumberPickDialog.updateTime(hour, minute, isStart);
        }
    }

    @Override
    public void setTime(int hour, int minute, boolean isStart) {
        // Hands the picked time to the selected player's light view, then closes the picker; the
        // selected player must have an extension view.
        mMonitorPlayers[mSurface.getSelectedId()].getExtendFunctionView().setTime(hour, minute, isStart);
        mNumberPickDialog.dismiss();
    }

    /*****多路错误，对设备重新刷新*******/

    @Override
    public void onOpenMultiChanelError() {
        // Falls back from multi-channel mode to separate players. The original launch list is read
        // again, because tryRebuildDevice may have rewritten mDevice; isFirst false keeps
        // multi-channel mode off.
        if (mRelativeSplit != null) {
            mRelativeSplit.setVisibility(View.GONE);
        }
        // The intent still holds the list passed to actionStart.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        List<PlayInfo> devices = bundle.getParcelableArrayList("devIds");//重新刷新一次集合
        mDevice.clear();
        mDevice.addAll(devices);
        // The failed players and their fisheye view give way to the ones startInitView makes.
        destroyPlayers();
        mLayout.removeView(mSwitchFishEyeView);
        // With isFirst false, tryRebuildDevice cannot turn multi-channel mode back on, so the
        // rebuilt screen plays channels directly.
        tryRebuildDevice(mDevice, false);
        startInitView();
        startPlayers(mMonitorPlayers);
        // Later split results are no longer treated as the first open, so the overlay is not
        // hidden again.
        mIsFirstOpen = false;
    }

    /**
     * 多路开启成功接口
     */
    @Override
    public void onOpenMultiChanelSuccess() {
        // Sends the current split, so the device shows the channels kept in mOPMultiChannelSplit
        // once the multi stream is open.
        APP.ShowProgess(FunSDK.TS("Waiting2"));
        mPresenter.ctrlDevCmdGeneral(
                mDevice.get(0).getDevId(),
                2142, "OPMultiChannelSplit", -1,
                5000, HandleConfigData.getSendData("OPMultiChannelSplit", "0x00000002", mOPMultiChannelSplit)
                        .getBytes());
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onSendMsg(int seq, String devId) {
        // Repeated requests from the password manager resend the split, the same as a successful
        // multi-channel open.
        onOpenMultiChanelSuccess();
    }

    @Override
    public void onSetImageViewSrc(int viewId, int resId) {
        SetImageViewSrc(viewId, resId);
    }

    @Override
    public ImageConfig getImageConfig() {
        return mCameraParam;
    }

    @Override
    public String getFirstDeviceId() {
        // Reads entry 0 of mDevice, so mDevice must not be empty.
        return mDevice.get(0).getDevId();
    }

    public void setLastMultiWndCount(int lastMultiWndCount) {
        // Lets the presenter record the confirmed grid size.
        mLastMultiWndCount = lastMultiWndCount;
    }

    @Override
    public MultiChannel getMultiChannel() {
        return mMultiChannel;
    }

    @Override
    public void setIsChangeStream(boolean isChangeStream) {
        mIsChangeStream = isChangeStream;
    }

    @Override
    public boolean getIsChangeStream() {
        return mIsChangeStream;
    }

    @Override
    public boolean isSurfaceSingleWnd() {
        return mSurface.isSingleWnd();
    }

    @Override
    public void setMultiChannel(MultiChannel multiChannel) {
        mMultiChannel = multiChannel;
    }

    @Override
    public void showFullScreen() {
        // The reversal button appears only in single-window mode on builds that support reversal.
        if (MacroUtils.isSupportReversal(getContext()) && mSurface.isSingleWnd()) {
            findViewById(R.id.fl_reversal).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void isVideoHd(boolean isHd) {
        if (isHd) {
            mSwitchStream.setImageResource(R.drawable.btn_hd);
            SetImageViewSrc(R.id.fl_hd_sd, R.drawable.btn_tool_hd);
        } else {
            mSwitchStream.setImageResource(R.drawable.btn_sd);
            SetImageViewSrc(R.id.fl_hd_sd, R.drawable.btn_tool_sd);
        }
    }

    /**
     * 切换多路编码分辨率(720P与D1互换)并重算码率
     */
    @Override
    public void dealMultiChannelEncode() {
        // 720P becomes D1 and any other resolution becomes 720P; changeStream maps the other way
        // round, so the two agree only for D1 and 720P.
        if ("720P".equals(mAVEncMultiChannelEncode.getVidoe().getResolution())) {
            int isMbp = "H.265"
                    .equals(mAVEncMultiChannelEncode.getVidoe().getCompression()) ? 7
                    : 8;
            int index = DevEncodeSettingActivity.GetIndex("D1");
            int frameRate = mAVEncMultiChannelEncode.getVidoe().getQuality();
            int maxFrame = mAVEncMultiChannelEncode.getVidoe().getGOP();
            int fps = mAVEncMultiChannelEncode.getVidoe().getFPS();
            int channelType = mGeneralLocation == null ? 0
                    : "PAL".equals(mGeneralLocation.getVideoFormat()) ? 0
                    : 1;
            int bitRate = DevSDK.GetDefaultBitRate(isMbp, index, frameRate,
                    maxFrame, fps, channelType, DataCenter.Instance().GetDBDeviceInfo(DataCenter.Instance().strOptDevID).st_7_nType);
            mAVEncMultiChannelEncode.getVidoe().setBitRate(bitRate);
            mAVEncMultiChannelEncode.getVidoe().setResolution("D1");
        } else {
            int isMbp = "H.265"
                    .equals(mAVEncMultiChannelEncode.getVidoe().getCompression()) ? 7
                    : 8;
            int index = DevEncodeSettingActivity.GetIndex("720P");
            int frameRate = mAVEncMultiChannelEncode.getVidoe().getQuality();
            int maxFrame = mAVEncMultiChannelEncode.getVidoe().getGOP();
            int fps = mAVEncMultiChannelEncode.getVidoe().getFPS();
            int channelType = mGeneralLocation == null ? 0
                    : "PAL".equals(mGeneralLocation.getVideoFormat()) ? 0
                    : 1;
            int bitRate = DevSDK.GetDefaultBitRate(isMbp, index, frameRate,
                    maxFrame, fps, channelType, DataCenter.Instance().GetDBDeviceInfo(DataCenter.Instance().strOptDevID).st_7_nType);
            mAVEncMultiChannelEncode.getVidoe().setBitRate(bitRate);
            mAVEncMultiChannelEncode.getVidoe().setResolution("720P");
        }
    }

    @Override
    public void dealFishEyeParams(String devId) {
        // Only the first player showing devId gets plain video fisheye parameters; if none shows
        // it, nothing changes.
        int index = -1;
        for (int i = 0; i < mMonitorPlayers.length; i++) {
            if (devId.equals(mMonitorPlayers[i].getOptDevSN())) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        // GENERAL_VIDEO parameters mean no fisheye correction for the player.
        FishEyeParams params = new FishEyeParams(FishEyeVidType.GENERAL_VIDEO);
        mMonitorPlayers[index].setFishEyeParams(params);
    }

    @Override
    public MonitorPlayer[] getMonitorPlayerArray() {
        return mMonitorPlayers;
    }

    @Override
    public void setLightSwitch(boolean isShow) {
        if (isShow) {
            mLightSwitch.setVisibility(View.VISIBLE);
        } else {
            mLightSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void setGeneralLocation(GeneralLocation generalLocation) {
        mGeneralLocation = generalLocation;
    }

    @Override
    public void dealSplitDialog() {
        // Reads the split type the device confirmed, shows the split overlay and sizes it; for a
        // one-window split the overlay is hidden.
        if (mOPMultiChannelSplit != null) {
            mMultiWndCount = mOPMultiChannelSplit.getSplitWinType();
        }
        if (mRelativeSplit != null) {
            mRelativeSplit.setVisibility(View.VISIBLE);
        }
        initWndSelect(mLastMultiWndCount);
        if (mRelativeSplit != null) {
            // With a mixed channel of 0 or more, the progress dialog is hidden and the grid
            // resized after 2000 ms instead of at once.
            if (mMultiChannelNo >= 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        APP.HideProgess();
                        mRelativeSplit.setWndCount(mMultiWndCount, mMultiChannelNo >= 0);
                    }
                }, 2000);
            } else {
                APP.HideProgess();
                mRelativeSplit.setWndCount(mMultiWndCount, mMultiChannelNo >= 0);
            }
        }
        // A confirmed one-window split hides the overlay, so taps reach the single picture.
        if (mMultiWndCount == 1) {
            mRelativeSplit.setVisibility(View.GONE);
        } else {
            mRelativeSplit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dealRelativeSplit() {
        // Pushes the confirmed count back into the split and onto the buttons, then resizes the
        // overlay.
        if (mOPMultiChannelSplit != null) {
            mOPMultiChannelSplit.setSplitWinType(mMultiWndCount);
        }
        // mLastMultiWndCount follows the device only after a change the user requested.
        if (mIsChangeChannelNum) {
            setLastMultiWndCount(mMultiWndCount);
        }
        initWndSelect(mLastMultiWndCount);
        if (mRelativeSplit != null) {
            mRelativeSplit.setWndCount(mMultiWndCount, mMultiChannelNo >= 0);
        }
        // On the first open, the overlay stays hidden.
        if (mIsFirstOpen) {
            if (mRelativeSplit != null) {
                mRelativeSplit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void isFirstOpen() {
        // Marks the first split as handled, so the next dealRelativeSplit shows the overlay, and
        // ends the requested-change window.
        if (mIsFirstOpen) {
            mIsFirstOpen = false;
        }
        mIsChangeChannelNum = false;
    }

    @Override
    public void showErrorDialog(int errorId) {
        // The last argument is true when the saved "QuestionORVerifyQRCode" value is 1 or 4, or
        // above 2 with internet login. For example, 3 gives true only with internet login, and 2
        // gives false.
        XMPromptDlg.onShowPasswordErrorDialog(APP.CurActive(), DataCenter.Instance().GetDBDeviceInfo(getFirstDeviceId()),
                errorId, this,
                SPUtil.getInstance(getContext()).getSettingParam(getFirstDeviceId() + "QuestionORVerifyQRCode", -1) == 1
                        || SPUtil.getInstance(getContext()).getSettingParam(getFirstDeviceId() + "QuestionORVerifyQRCode", -1) == 4
                        || (SPUtil.getInstance(getContext()).getSettingParam(getFirstDeviceId() + "QuestionORVerifyQRCode", -1) > 2
                        && DataCenter.Instance().getLoginAttribute().isLoginByInternet()));
    }

    @Override
    public void setmAVEncMultiChannelEncode(AVEncMultiChannelEncode avEncMultiChannelEncode) {
        mAVEncMultiChannelEncode = avEncMultiChannelEncode;
    }

    public AVEncMultiChannelEncode getmAVEncMultiChannelEncode() {
        return mAVEncMultiChannelEncode;
    }

    /**
     * Watches the system auto-rotate setting while the screen is visible and reapplies the
     * orientation whenever it changes.
     */
    class RotationObserver extends ContentObserver {
        /**
         * Resolver of this activity, used to register and unregister the observer.
         */
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = MonitorActivity.this.getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            // Work is posted to mHandler so the orientation change runs on the main thread.
            MonitorActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Auto-rotate on gives sensor rotation; off forces portrait and leaves full
                    // screen.
                    if (getSystemSettingAccelerometer() == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        quitFullScreen();
                    }
                }
            });
        }

        public void startObserver() {
            // Watches only the auto-rotate key itself, without descendants.
            mResolver.registerContentObserver(Settings.System
                            .getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    /**
     * Each message is a tick from a record timer. Whatever index it carries, it redraws the timer
     * for the selected window: seconds plus an apostrophe while recording, and an empty text
     * otherwise. For example, a selected window at count 12 shows "12'".
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks from other windows also land here, so switching windows updates the text at
            // the next tick.
            if (mMonitorPlayers[mSurface.getSelectedId()].isRecord(0)) {
                TextView timer = findViewById(R.id.txt_timer);
                timer.setText(mTimeCount[mSurface.getSelectedId()] + "'");
                TextView timer_fs = findViewById(R.id.txt_timer_fullscreen);
                timer_fs.setText(mTimeCount[mSurface.getSelectedId()] + "'");
            } else {
                TextView timer = findViewById(R.id.txt_timer);
                timer.setText("");
                TextView timer_fs = findViewById(R.id.txt_timer_fullscreen);
                timer_fs.setText("");
            }
        }
    };

    //设置全屏
    private void setFullScreen() {
        // Enters the landscape layout: the light controls and toolbars hide, the floating controls
        // show, and the video frame fills the window.
        mLightSwitch.setVisibility(View.GONE);
        mLightSwitch.setChecked(false);
        mExtendViewContain.setVisibility(View.GONE);
        isFullScreen = true;
        mFullWndHolder.mTitle.setVisibility(View.GONE);
        mFullWndHolder.mCenter_Menu.setVisibility(View.GONE);
        mFullWndHolder.mBottom_menu.setVisibility(View.GONE);
        mFullWndHolder.mBottomView.setVisibility(View.GONE);
        mFullWndHolder.mTopView.setVisibility(View.GONE);
        mFullWndHolder.mFloatFucs.setVisibility(View.VISIBLE);
        mFullWndHolder.mSteamTypeView.setVisibility(View.VISIBLE);
        mFullWndHolder.mSteamTypeView2.setVisibility(View.VISIBLE);
        // Both frame sizes change to fill the window; quitFullScreen restores width and 16:9
        // height.
        mWndLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mWndLP.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The status bar is hidden for the length of full screen.
        getWindow().
                addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Fisheye devices hide the reversal button in full screen.
        if (DataCenter.s_instance
                .isFishEye(MonitorActivity.this)) {
            mFullWndHolder.mReversal
                    .setVisibility(View.GONE);
        }

        mFullWndHolder.getAutoHide().isFullScreen = isFullScreen;
        // Floating controls stay shown on entry, and auto-hide is off until the next recording
        // stops or quitFullScreen resets it.
        mFullWndHolder.getAutoHide().hideOrShow(false, 10);
        mFullWndHolder.getAutoHide().setCanAutoHide(false);
    }


    //退出全屏
    private void quitFullScreen() {
        // Restores the portrait layout: the light switch returns only in single-window mode with
        // saved support, toolbars return, floating controls and the PTZ panel hide.
        if(mSurface.isSingleWnd()&&SPUtil.getInstance(this).getSettingParam("support_white_light"+mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN()+mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel(),-1)==1){
            mLightSwitch.setVisibility(View.VISIBLE);
        }
        isFullScreen = false;

        mFullWndHolder.mTitle.setVisibility(View.VISIBLE);
        mFullWndHolder.mCenter_Menu.setVisibility(View.VISIBLE);
        mFullWndHolder.mBottom_menu.setVisibility(View.VISIBLE);
        mFullWndHolder.mBottomView.setVisibility(View.VISIBLE);
        mFullWndHolder.mTopView.setVisibility(View.VISIBLE);
        mFullWndHolder.mFloatFucs.setVisibility(View.GONE);
        mFullWndHolder.mSteamTypeView.setVisibility(View.GONE);
        mFullWndHolder.mSteamTypeView2.setVisibility(View.GONE);
        mFullWndHolder.mPtzView.setVisibility(View.GONE);

        // The portrait frame height is again width divided by 16/9, as set in MyOnCreate.
        mWndLP.height = (int) (mScreenWidth / (16.0f / 9.0f));
        mWndLP.width = mScreenWidth;

        //退出全屏
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mFullWndHolder.getAutoHide().isFullScreen = isFullScreen;
        mFullWndHolder.getAutoHide().reset();
    }

    //返回事件监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves full screen first, then closes the open panel (talk, PTZ, light, preset),
        // consuming the key for each one; with nothing open, it leaves the screen, going back to
        // the main page after login type 3.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
            if (isFullScreen) {
                quitFullScreen();
            }
            // In landscape, back returns to portrait and consumes the key; with auto-rotate on,
            // user rotation comes back after 3 seconds.
            if (MyUtils.isLandScape(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (getSystemSettingAccelerometer() == 1) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        }
                    }, 3 * 1000);
                }
            } else if (talkBackLayout.getVisibility() == View.VISIBLE) {
                // Closing the talk panel also destroys the talk session.
                toggleTalkBack(false);
                return true;
            } else if (PTZlayout.getVisibility() == View.VISIBLE) {
                PTZlayout.setVisibility(View.GONE);
                return true;
            } else if (mExtendViewContain.getVisibility() == View.VISIBLE) {
                mLightSwitch.setChecked(false);
                mExtendViewContain.setVisibility(View.GONE);
                return true;
            } else if (mPresetLayout.getVisibility() == View.VISIBLE) {
                mPresetLayout.setVisibility(View.GONE);
                return true;
            } else if (DataCenter.Instance().getLoginAttribute().getLoginType() == 3) {
                finish();
                Intent intent = new Intent(this, MainPageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    //初始化翻转反射数据
    private void initReversalData() {
        //默认隐藏
        findViewById(R.id.fl_reversal).setVisibility(View.GONE);

        // The config is bound to the selected device and channel, and onPageScrollStateChanged
        // compares them to decide whether the reversal button belongs to the current window. The
        // request timeout 0x1388 equals 5000.
        mCameraParam = new ImageConfig(CAMERAPARAM,
                mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN(),
                mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel());
        //读取反转的配置
        mPresenter.ctrlDevGetConfigByJson(
                mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN(),
                CAMERAPARAM, 4096,
                mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel(), 0x1388,
                100);
    }

    //初始化鱼眼效果
    private void initFishLayout() {
        // The fisheye switch sits at the bottom start corner of the video frame and wraps its
        // content.
        FrameLayout.LayoutParams fishLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.BOTTOM);

        // Bound to the selected player; rebuildFishEyeView compares against this player to know
        // when to recreate the view.
        mSwitchFishEyeView = new SwitchFishEyeView(this, mMonitorPlayers[mSurface.getSelectedId()]);
        mSwitchFishEyeView.setLayoutParams(fishLayoutParams);
        //添加进mLayout
        mLayout.addView(mSwitchFishEyeView);
    }

    protected void onNetWorkState(NetworkInfo.State state, int type, String wifiName) {

        // Only matters after login type 3; a disconnected Wi-Fi network (type 1) sends the user
        // back to login.
        if (state == NetworkInfo.State.DISCONNECTED && DataCenter.Instance().getLoginAttribute().getLoginType() == 3) {
            if (type == 1) {
                Toast.makeText(this, FunSDK.TS("Equipment_Break"), Toast.LENGTH_LONG)
                        .show();
                startActivity(new Intent(this, LoginPageActivity.class));
                // The receiver is unregistered here and the login type reset to 0, so onDestroy
                // does not unregister it a second time.
                unregisterReceiver(mWifiConnectReceiver);
                DataCenter.Instance().getLoginAttribute().setLoginType(0);
                finish();
            }
        } else if (state == NetworkInfo.State.CONNECTED) {
            // A connected mobile network (type 0) warns about data use.
            if (type == 0) {
                Toast.makeText(this,
                        FunSDK.TS("Notice_Flow"), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 界面如果失去焦点时,暂停播放
     */
    @Override
    protected void onPause() {
        // Recording stops on pause, so the file is closed even if the screen never comes back;
        // every player is paused rather than stopped.
        if (mMonitorPlayers[mSurface.getSelectedId()].isRecord(0)) {
            stopRecording(mSurface.getSelectedId());
        }
        // onStop stops the players fully if the screen stays hidden.
        for (MonitorPlayer player : mMonitorPlayers) {
            player.pause();
        }
        // onResume registers the rotation observer again.
        mObserver.stopObserver();
        super.onPause();
    }


    //viewpager 播放事件监听
    @Override
    public void onPageScrollStateChanged(int oldIndex, int newIndex) {
        // The new window is selected before the old one is released; releasing the old one closes
        // its sound and talk and stops its recording.
        onSelectedWnd(newIndex, true);
        onSelectedWnd(oldIndex, false);
        //只有单窗口才支持镜像功能，多窗口隐藏反转图标
        if (mSurface.isSingleWnd()) {
            // In single-window mode, the light switch follows the saved support for the new
            // window, and the fisheye view is rebuilt for its player.
            if(SPUtil.getInstance(this).getSettingParam("support_white_light"+mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN()+mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel(),-1)==1){
                mLightSwitch.setVisibility(View.VISIBLE);
            }else{
                mLightSwitch.setVisibility(View.GONE);
                mLightSwitch.setChecked(false);
                mExtendViewContain.setVisibility(View.GONE);
            }
            rebuildFishEyeView();
            // The reversal button stays only when the loaded camera config belongs to the same
            // device and channel as the new window.
            if (MacroUtils.isSupportReversal(this) && null != mCameraParam
                    && mMonitorPlayers[mSurface.getSelectedId()].getOptDevSN().equals(mCameraParam.getDevSn())
                    && mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel() == mCameraParam.getChn()) {
                findViewById(R.id.fl_reversal).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.fl_reversal).setVisibility(View.GONE);
            }
        } else {
            mLightSwitch.setVisibility(View.GONE);
            mLightSwitch.setChecked(false);
            mExtendViewContain.setVisibility(View.GONE);
            mLayout.removeView(mSwitchFishEyeView);
            findViewById(R.id.fl_reversal).setVisibility(View.GONE);
        }
    }

    private int getSystemSettingAccelerometer() {
        // Returns 1 when system auto-rotate is on and 0 when it is off; a missing setting is
        // treated as off.
        int accelerometer = 0;
        try {
            // Settings.System.getInt throws when the key is absent, which the catch turns into 0.
            accelerometer = Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return accelerometer;
    }

    /**
     * 翻页加载上一组(0)或下一组(1)播放窗口
     */
    private NewMultiWinLayout.OnLoadNextGroupListener onLoadNextGroup = new NewMultiWinLayout.OnLoadNextGroupListener() {
        @Override
        public void onLoadNextGroup(XMMediaPlayer monitorPlayer, int state, int chnid) {
            // The player's tag is its index in mDevice. In the local grid, state 0 loads the
            // previous group and state 1 the next, chnid being the group size; multi-channel mode
            // hands paging to onSplitFling.
            int id = monitorPlayer.getTag();
            switch (state) {
                case 0:
                    // In multi-channel mode, the device pages its split and the local players stay
                    // as they are.
                    if (mIsMultiChanel && mOPMultiChannelSplit != null) {               //多路情况
                        onSplitFling(0, mOPMultiChannelSplit.getSplitChannel()[0]);
                        return;
                    }
                    // The first channel has no previous group.
                    if (id <= 0) {
                        return;
                    }

                    // The grid size follows the group size passed by the layout.
                    setWndCount(chnid);

                    destroyPlayers();

                    // A group has no more players than channels.
                    int count = (mCount > chnid) ? chnid : mCount;
                    mMonitorPlayers = new MonitorPlayer[count];

                    // Near the start, the first count channels are loaded; otherwise the group
                    // ends just before id. For example, with 10 channels, group size 4 and id 6,
                    // indices 2 to 5 are loaded.
                    if (id + 1 <= chnid) {
                        for (int i = 0; i < count; i++) {
                            mMonitorPlayers[i] = createOnePlayer(mDevice.get(i).getDevId(), mDevice.get(i).getChannel(), i);
                        }
                    } else {
                        // Tags equal the mDevice indices, so the next page turn starts from them.
                        for (int i = 0; i < count; i++) {
                            mMonitorPlayers[i] = createOnePlayer(mDevice
                                    .get(id - count + i).getDevId(), mDevice.get(id - count + i).getChannel(), id - count + i);
                        }
                    }

                    mSurface.setViewCount(mWndCount);
                    mSurface.bindingPlayer(mMonitorPlayers);
                    startPlayers(mMonitorPlayers);
                    break;

                case 1:
                    if (mIsMultiChanel && mOPMultiChannelSplit != null) {               //多路情况
                        onSplitFling(1, mOPMultiChannelSplit.getSplitChannel()[0]);
                        return;
                    }
                    // The last channel has no next group.
                    if (id >= mCount - 1) {
                        return;
                    }
                    setWndCount(chnid);
                    destroyPlayers();

                    int count1 = (mCount > chnid) ? chnid : mCount;
                    mMonitorPlayers = new MonitorPlayer[count1];

                    // For example, with 10 channels and group size 4, id 7 leaves two channels
                    // after it, so the last four (6 to 9) are loaded; id 3 loads 4 to 7.
                    if ((mCount - (id + 1)) < chnid) {
                        for (int i = 0; i < count1; i++) {
                            mMonitorPlayers[i] = createOnePlayer(mDevice.get(mCount - count1 + i)
                                    .getDevId(), mDevice.get(mCount - count1 + i).getChannel(), mCount
                                    - count1 + i);
                        }
                    } else {
                        for (int i = 0; i < count1; i++) {
                            mMonitorPlayers[i] = createOnePlayer(
                                    mDevice.get(id + i + 1).getDevId(), mDevice.get(id + i + 1)
                                            .getChannel(), id + i + 1);
                        }
                    }

                    mSurface.setViewCount(mWndCount);
                    mSurface.bindingPlayer(mMonitorPlayers);
                    startPlayers(mMonitorPlayers);
                    break;
            }
            // The window buttons, the fisheye view and the light check are refreshed for the new
            // group.
            initWndSelect(mWndCount);

            // Only a single window keeps the fisheye view.
            if (mSurface.isSingleWnd()) {
                rebuildFishEyeView();
            } else {
                mLayout.removeView(mSwitchFishEyeView);
            }
            Log.d("apple","--1checkLightSupport:");
            checkLightSupport(mSurface.getSelectedId());
        }
    };

    /**
     * Last player state seen by onState.
     */
    private int mState;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from the talk button. An empty or denied result opens the dialog
        // that leads to the app's settings page.
        if (requestCode == 1 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            createSettingDialog(FunSDK.TS("No_Permission_RECORD_AUDIO"));
        }
    }


    private void createSettingDialog(String str) {
        // The dialog is built once, so the message from the first call is kept, and later calls
        // show the same dialog.
        if (mPermissionAlertDialog == null) {
            mPermissionAlertDialog = new android.app.AlertDialog.Builder(this).setMessage("" + str)
                    .setPositiveButton(FunSDK.TS("Settings"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(FunSDK.TS("Cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        }
        mPermissionAlertDialog.show();
    }

    @Override
    public boolean onDevAbilitySupport(String sn, int chn, String type, boolean abilitySupport) {
        // Second step of the light check started by checkLightSupport: white-light support leads
        // to a double-light box query on the same path style, and that support shows the light
        // icon and attaches the extension view. Any negative answer hides the icon. Always returns
        // false.
        if (StringUtils.contrast(type, "SupportCameraWhiteLight")) {//判断nvr通道是否支持白光灯
            Log.d("apple","2onDevAbilitySupport: "+type+"----"+abilitySupport);
            if(abilitySupport){
                // NVR and DVR channels keep the bare ability names.
                mDevAbilityManager.isDevAbilitySupport(this, sn, chn, "SupportDoubleLightBoxCamera");//判断设备是否支持双光灯
            }else{
                mllLayoutLight.setVisibility(View.GONE);
            }
        }else if (StringUtils.contrast(type, "OtherFunction/SupportCameraWhiteLight")) {//判断ipc通道是否支持白光灯
            Log.d("apple","3onDevAbilitySupport: "+type+"----"+abilitySupport);
            if(abilitySupport){
                mDevAbilityManager.isDevAbilitySupport(this, sn, chn, "OtherFunction/SupportDoubleLightBoxCamera");//判断设备是否支持双光灯
            }else{
                mllLayoutLight.setVisibility(View.GONE);
            }
        }else if (StringUtils.contrast(type, "SupportDoubleLightBoxCamera")
                ||StringUtils.contrast(type, "OtherFunction/SupportDoubleLightBoxCamera")) {//判断设备是否支持双光灯
            Log.d("apple","4onDevAbilitySupport: "+type+"----"+abilitySupport);
            if(abilitySupport){
                // The icon appears only after both checks pass, and the matching players get their
                // light view.
                mllLayoutLight.setVisibility(View.VISIBLE);
                dealWithSupportLightSwitch(chn, sn);
            }else{
                mllLayoutLight.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * Light icon row whose visibility the ability answers switch.
     */
    private LinearLayout mllLayoutLight;

    private void dealWithSupportLightSwitch(int chn, String deviceSN) {
        //遍历mMonitorPlayers，找到对应的
        for (MonitorPlayer player : mMonitorPlayers) {
            // Each player showing this device and channel gets one DoubleLightBoxCameraView; a
            // player that already has one keeps it.
            if (player.getCurrentPlayerChnnel()==chn && player.getOptDevSN().equals(deviceSN) && player.getExtendFunctionView() == null) {
                player.setExtendFunctionView(new DoubleLightBoxCameraView(this, deviceSN));
            }
        }
    }
}
