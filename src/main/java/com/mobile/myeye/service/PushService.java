/*
 * Registers the app's devices for alarm push and turns incoming alarms into system notifications
 * and toasts. onCreate reads the stored credentials, starts the push channels (the XM channel,
 * then Firebase or a local XG channel), rebuilds baseVector from the data centre's device list and
 * schedules a repeating task that links every push-enabled device. Each link or unlink call passes
 * the device's baseVector index as its seq, so OnFunSDKResult can map results back and move
 * devices between openedVector and closedVector. Alarms from the SDK, the LAN and the local
 * broadcast receiver end in showNotification. The vectors and userId are static, so the static
 * DeviceUpdateReceiver and addBindDevice/removeBindDevice work on the same state as the service
 * instance.
 */
package com.mobile.myeye.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.basic.G;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.Mps.SMCInitInfo;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_ALARM_INFO;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.R;
import com.mobile.myeye.entity.PushDeviceInfo;
import com.mobile.myeye.eventbusbean.MessageEvent;
import com.mobile.myeye.mainpage.mainalarm.eventbus.EventBusAlarmPushInfo;
import com.mobile.myeye.mainpage.mainalarm.view.AlarmPushInfoActivity;
import com.mobile.myeye.manager.AlarmRingManager;
import com.mobile.myeye.push.manager.XMPushManager;
import com.mobile.myeye.push.utils.MPhoneUtils;
import com.mobile.myeye.push.utils.OSUtils;
import com.mobile.myeye.thread.BaseThreadPool;
import com.mobile.myeye.userlogin.LoginAttribute;
import com.mobile.myeye.utils.MacroUtils;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.utils.XUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service implements IFunSDKResult {
    private static final String TAG = "PushService";
    /**
     * 推送设备 心跳时间
     */
    private static final int PUSH_DEVICE_REFRESH_TIME = 60;
    /**
     * 默认用户名和密码
     */
    private static final String DEFAULT_USERNAME_AND_PWD = "DEFAULT_CREDENTIAL";
    /**
     * push message action
     */
    public static final String ACTION_PUSH_MSG = "action.pushMsg";
    public static final String ACTION_TOKEN = "action.token";
    /**
     * 未登录推送服务器
     */
    public static final int UNINIT_PUSH = 0;
    /**
     * 小米推送
     */
    public static final int PUSH_TYPE_XM = 1;
    /**
     * google推送
     */
    public static final int PUSH_TYPE_GOOGLE = 2;
    /**
     * 华为推送
     */
    public static final int PUSH_TYPE_HUAWEI = 3;
    /**
     * 信鸽推送
     */
    public static final int PUSH_TYPE_XG = 4;


    /**
     * Source list for initPushList. It is replaced by the 5000 result and refreshed by getDevice
     * whenever DataCenter holds a non-empty list.
     */
    public List<SDBDeviceInfo> mDeviceList = new ArrayList<>();
    /**
     * The same Vector instance that DataCenter owns, so rebuilding or clearing it here also
     * changes the data centre's push list. Positions in it serve as seq values for link and unlink
     * calls, so rebuilding it shifts which device a pending result refers to.
     */
    private static Vector<PushDeviceInfo> baseVector;
    /**
     * openedVector holds devices whose link result was positive. closedVector holds devices that
     * are push-disabled or were unlinked. addOrRemoveElement keeps a device out of both at once.
     */
    public static Vector<PushDeviceInfo> openedVector;
    public static Vector<PushDeviceInfo> closedVector;

    private NotificationManager manager;
    private Notification.Builder mBuilder;
    private Notification notification;
    /**
     * Handle returned by FunSDK.RegUser. It is -1 until onCreate runs, and every SDK call passes
     * it so that results come back to OnFunSDKResult.
     */
    private static int userId = -1;
    private SPUtil util;
    private String mPushName;
    private PushMsgBroadcastReceiver mPushMsgBroadcastReceiver;

    private SMCInitInfo mSMCInitInfo;
    /**
     * Copied into every SMCInitInfo that is built. Both stay empty when the login type is 2.
     */
    String mUserName = "";
    String mPassWord = "";
    private static XMPushManager mXMPushManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Shares DataCenter's vector rather than copying it. Later rebuilds are therefore visible
        // to the rest of the app.
        baseVector = DataCenter.Instance().getPushVector();
        openedVector = new Vector<>();
        closedVector = new Vector<>();
        util = SPUtil.getInstance(this);
        // Registers this service as the IFunSDKResult target; the returned id must be set before
        // any SDK call below uses it.
        userId = FunSDK.RegUser(this);
        Log.e("PushService", "PushService onCreate-->" + userId);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mDeviceList = DataCenter.Instance().GetDevList();
        //新的推送
        mSMCInitInfo = new SMCInitInfo();
        // Login type 2 is the type doLogin treats as a local database login; with it no server
        // credentials are loaded.
        if (DataCenter.Instance().getLoginAttribute().getLoginType() != 2) {
            // Internet logins other than type 1 read the credential keys with the _wechat suffix.
            // All other cases read the plain user_username and user_password keys.
            if (DataCenter.Instance().getLoginAttribute().isLoginByInternet() && DataCenter.Instance().getLoginAttribute().getLoginType() != 1) {
                mUserName = SPUtil.getInstance(this).getSettingParam("user_name_wechat", "");
                mPassWord = SPUtil.getInstance(this).getSettingParam("user_password_wechat", "");
            } else {
                mUserName = SPUtil.getInstance(this).getSettingParam("user_username", "");
                mPassWord = SPUtil.getInstance(this).getSettingParam("user_password", "");
            }
            G.SetValue(mSMCInitInfo.st_0_user, mUserName);
            G.SetValue(mSMCInitInfo.st_1_password, mPassWord);
            Log.e(TAG, "PushService userName:" + mUserName);
        }
        // The manager must exist before the next call and before initPush, because both route
        // their work through mXMPushManager.
        mXMPushManager = new XMPushManager(this, this);
        // Unlinks that failed before (kept in the push database) are retried at each start.
        mXMPushManager.unLinkAllAlarmAbnormal(this, null);
        // initPush may already call bindDevice before baseVector is rebuilt. The following three
        // calls then rebuild the list, mark disabled devices as closed and schedule the link task
        // on the fresh indexes.
        initPush();
        // 绑定推送
        initPushList();
        initVectorData();
        bindDevice();
    }

    private void initPush() {
        // Only the user name is logged; the password is masked.
        Log.d(TAG, "初始化推送   mUserName  " + mUserName);
        Log.d(TAG, "初始化推送   mPassWord  ***");
        // initXMPush runs in every case. The branch below adds either the local channel or
        // Firebase on top of it.
        initXMPush();
        if (MPhoneUtils.isMPhoneInChina(this)) {
            initLocalPush();
        } else {
            // The flag defaults to true, so Firebase is tried unless the setting was stored as
            // false.
            if (SPUtil.getInstance(this).getSettingParam("is_support_google_push", true)) {
                initGooglePush();
            } else {
                dealwithGoogleInitFailed();
            }
        }
    }

    private void initGooglePush() {
        // Built before the asynchronous request so that the completion listener can fill in the
        // token and app type later.
        final SMCInitInfo info = new SMCInitInfo();
        G.SetValue(info.st_0_user, mUserName);
        G.SetValue(info.st_1_password, mPassWord);
        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // A failed token request falls back to the local channel. A successful
                            // request with a null token does nothing further.
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "getInstanceId failed", task.getException());
                                dealwithGoogleInitFailed();
                                return;
                            }
                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            if (token != null) {
                                // Log
                                Log.d(TAG, "google could message ---token: " + token);
                                G.SetValue(info.st_2_token, token);
                                // The app type is tagged with the package name. initFunSDKPush
                                // then appends the XM token and "Android" to both fields.
                                G.SetValue(info.st_5_appType, "Google:" + getPackageName());
                                initFunSDKPush(info, PUSH_TYPE_GOOGLE);
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while starting the request, for example when
            // Firebase is not initialised, and takes the same fallback.
            dealwithGoogleInitFailed();
        }
    }

    /**
     * Starts the local channel in place of Firebase and then stores the Firebase support flag as
     * true.
     */
    private void dealwithGoogleInitFailed() {
        initLocalPush();
        SPUtil.getInstance(PushService.this).setSettingParam("is_support_google_push", true);
    }


    private void initLocalPush() {
        // Both feature switches come from MacroUtils. The XG path is taken on an EMUI ROM with
        // SUPPORT_HUAWEI_PUSH, or on any ROM with SUPPORT_XG_PUSH.
        boolean isSupportHuaweiPush = MacroUtils.checkSupport(this, "SUPPORT_HUAWEI_PUSH");
        boolean isSupportXgPush = MacroUtils.checkSupport(this, "SUPPORT_XG_PUSH");
        if (OSUtils.getRomType() == OSUtils.ROM_TYPE.EMUI && isSupportHuaweiPush) {
            // With the XG flag on, a token saved for this package is registered at once. The
            // receiver is then registered so that later tokens arrive through ACTION_TOKEN.
            if (SPUtil.getInstance(PushService.this).getSettingParam("is_support_xg_push", true)) {
                String tokenXgPush = SPUtil.getInstance(PushService.this).getSettingParam("token_xg_push" + getPackageName(), null);
                if (tokenXgPush != null) {
                    initXGPush(tokenXgPush, PUSH_TYPE_XM);
                }
                initXGServer();
            } else {
                // With the XG flag stored as false, only the XM channel is started, a second time
                // after initPush's first call.
                initXMPush();
            }
        } else if (isSupportXgPush) {
            if (SPUtil.getInstance(PushService.this).getSettingParam("is_support_xg_push", true)) {

                String tokenXgPush = SPUtil.getInstance(PushService.this).getSettingParam("token_xg_push" + getPackageName(), null);
                if (tokenXgPush != null) {
                    initXGPush(tokenXgPush, PUSH_TYPE_XM);
                }
                initXGServer();
            } else {
                initXMPush();
            }
        } else {
            initXMPush();
        }
    }

    private void initHuaweiPush(String token, int pushType) {
        final SMCInitInfo info = new SMCInitInfo();
        G.SetValue(info.st_0_user, mUserName);
        G.SetValue(info.st_1_password, mPassWord);
        G.SetValue(info.st_2_token, token);
        G.SetValue(info.st_5_appType, "HuaWei:" + getPackageName());
        initFunSDKPush(info, pushType);
    }

    /**
     * Builds a fresh init record tagged "XG:<package>". initFunSDKPush merges in the XM token
     * before registering it.
     */
    private void initXGPush(String token, int pushType) {
        final SMCInitInfo info = new SMCInitInfo();
        G.SetValue(info.st_0_user, mUserName);
        G.SetValue(info.st_1_password, mPassWord);
        G.SetValue(info.st_2_token, token);
        G.SetValue(info.st_5_appType, "XG:" + getPackageName());
        initFunSDKPush(info, pushType);
    }

    private void initXMPush() {
        // From Android M on, the XM channel needs READ_PHONE_STATE at runtime. Without it the user
        // gets a toast and no XM registration happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(PushService.this, FunSDK.TS("No_Permission_READ_PHONE_STATE"), Toast.LENGTH_LONG).show();
                return;
            }
        }
        String pushToken = XUtils.getPushToken(this);
        // An empty or null XM token skips registration entirely, and bindDevice is then not
        // scheduled from here.
        if (!StringUtils.isStringNULL(pushToken)) {
            final SMCInitInfo info = new SMCInitInfo();
            G.SetValue(info.st_0_user, mUserName);
            G.SetValue(info.st_1_password, mPassWord);
            G.SetValue(info.st_2_token, pushToken);
            Log.d(TAG, "sdk message push ---pushToken " + pushToken);
            mXMPushManager.initFunSDKPush(info, PUSH_TYPE_XM);
            bindDevice();
        }

    }

    /**
     * Merges the channel token with the XM token so that the server gets both in one record. For
     * example, an XG token "abc" and an XM token "xyz" give the token "abc&&xyz" and the app type
     * "XG:<package>&&Android". Without an XM token the record is sent unchanged. A null info
     * builds a plain XM record, subject to the same permission check as initXMPush.
     */
    private void initFunSDKPush(SMCInitInfo info, int pushType) {
        if (info != null) {
            String pushToken = XUtils.getPushToken(this);//小米的token
            if (!StringUtils.isStringNULL(pushToken)) {
                StringBuffer tokens = new StringBuffer(G.ToString(info.st_2_token));
                tokens.append("&&");// 所有推送均用&&拼接
                tokens.append(pushToken);
                G.SetValue(info.st_2_token, tokens.toString());

                StringBuffer appTypes = new StringBuffer(G.ToString(info.st_5_appType));
                appTypes.append("&&");
                appTypes.append("Android");
                G.SetValue(info.st_5_appType, appTypes.toString());

                Log.d(TAG, "tokens:" + tokens.toString());
                Log.d(TAG, "appTypes:" + appTypes.toString());
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(PushService.this, FunSDK.TS("No_Permission_READ_PHONE_STATE"), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            info = new SMCInitInfo();
            G.SetValue(info.st_0_user, mUserName);
            G.SetValue(info.st_1_password, mPassWord);
            String pushToken = XUtils.getPushToken(this);
            if (!StringUtils.isStringNULL(pushToken)) {
                G.SetValue(info.st_2_token, pushToken);
            }
        }
        mXMPushManager.initFunSDKPush(info, pushType);
        // Schedules linking after each registration, so devices are linked against the channel
        // just registered.
        bindDevice();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // pushFlag true routes the serial to addBindDevice and false routes it to
            // removeBindDevice. A missing extra counts as false, and an empty serial is ignored by
            // both.
            boolean cmd = intent.getBooleanExtra("pushFlag", false);
            String devSn = intent.getStringExtra("sn");
            if (cmd) {
                //绑定设备推送
                addBindDevice(devSn);
            } else {
                //解绑设备推送
                removeBindDevice(devSn);
            }
        }
        super.onStartCommand(intent, flags, startId);
        // Asks the system to restart the service and redeliver the last intent if the process is
        // killed.
        return Service.START_REDELIVER_INTENT;
    }

    // 绑定推送
    private void bindDevice() {

        // Sends one link request per push-enabled device on each run of the repeating task.
        // Serial-style ids go through MpsClient.LinkDevEx; other ids get alarm attribute 2 set to
        // {1} with a 10000 timeout. The loop index is the seq, so the 6000 or 5110 result finds
        // the device through baseVector.get(seq).
        BaseThreadPool.getInstance().doTask(new Runnable() {
            @Override
            public void run() {
                if (baseVector != null && baseVector.size() > 0) {
                    // A copy (taken under the vector's lock), as the main thread may rebuild
                    // baseVector in initPushList while this loop runs.
                    List<PushDeviceInfo> devices = new ArrayList<>(baseVector);
                    for (int i = 0; i < devices.size(); i++) {
                        PushDeviceInfo info = devices.get(i);
                        // Devices whose push setting is off are skipped, but they keep their
                        // index, so seq values still line up with baseVector.
                        if (!info.getPush(getApplicationContext(), false)) {
                            continue;
                        }
                        if (MyUtils.isSn(G.ToString(info.getInfo().st_0_Devmac))) {
                            MpsClient.LinkDevEx(userId, G.ToString(info.getInfo().st_0_Devmac), ""
                                    , "", info.getInfo().getDeviceName(), "", i);
                        } else {
                            byte[] bs = {1};
                            FunSDK.DevSetAttrAlarm(userId, G.ToString(info.getInfo().st_0_Devmac), 2
                                    , bs, 1, 1, 10000, i);
                        }
                    }
                }
            }
        }, 0, PUSH_DEVICE_REFRESH_TIME);

    }

    /**
     * Only clears the serial's entry from closedVector and openedVector; it sends nothing itself.
     * The repeating bindDevice task links the device on its next run if its push setting is on.
     */
    private static void addBindDevice(String sn) {
        if (MyUtils.isEmpty(sn)) {
            return;
        }
        for (PushDeviceInfo info : closedVector) {
            if (info.getSn().equals(sn)) {
                closedVector.removeElement(info);
                // Breaking right after removeElement stops the for-each iterator before it can
                // throw ConcurrentModificationException. It also means only the first matching
                // entry is removed.
                break;
            }
        }
        for (PushDeviceInfo info : openedVector) {
            if (info.getSn().equals(sn)) {
                openedVector.removeElement(info);
                break;
            }
        }
    }


    //解除绑定设备
    private static void removeBindDevice(String sn) {
        if (MyUtils.isEmpty(sn)) {
            return;
        }
        for (int i = 0; i < baseVector.size(); i++) {
            PushDeviceInfo info = baseVector.get(i);
            if (info.getSn().equals(sn)) {
                if (MyUtils.isSn(sn)) {
                    MpsClient.UnlinkDev(userId, G.ToString(info.getInfo().st_0_Devmac), i);
                } else {
                    byte[] bs = {0};
                    FunSDK.DevSetAttrAlarm(userId, G.ToString(info.getInfo().st_0_Devmac), 2, bs, 1, 1, 10000, i);
                }
            }
        }
    }

    /**
     * Rebuilds closedVector from the current push settings. openedVector is left as it is, because
     * it tracks link results rather than settings.
     */
    private void initVectorData() {
        closedVector.clear();
        for (PushDeviceInfo info : baseVector) {
            if (!info.getPush(this, false)) {
                closedVector.addElement(info);
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "PushService   onDestroy--->onDestroy");
        // Teardown order: mark push as uninitialised, unlink all alarms through a new
        // XMPushManager, optionally post event 4, drop the receiver, unlink opened devices, then
        // queue the full unbind.
        DataCenter.Instance().setPushType(UNINIT_PUSH);
        new XMPushManager(this).unLinkAllAlarm(this, null);
        if (((MyEyeApplication) getApplication()).isAfterAlarmSDestroyDo()) {
            Log.e(TAG, "PushService   onDestroy--->EventBus");
            EventBus.getDefault().post(new MessageEvent(4));
        }
        /**
         * 注销推送服务
         */
        if (mPushMsgBroadcastReceiver != null) {
            unregisterReceiver(mPushMsgBroadcastReceiver);
        }
        if (openedVector != null && openedVector.size() > 0) {
            for (PushDeviceInfo info : openedVector) {
                if (MyUtils.isSn(info.getSn())) {
                    // These unlinks pass seq -1, so their results fail the ex.seq >= 0 checks in
                    // OnFunSDKResult and do not move any device between the vectors.
                    MpsClient.UnlinkDev(userId, info.getSn(), -1);
                } else {
                    byte[] bs = {0};
                    FunSDK.DevSetAttrAlarm(userId, info.getSn(), 2, bs, 1, 1, 10000, -1);
                }
            }
        }
        clearPush();
        EventBus.getDefault().unregister(this);
    }

    private void clearPush() {
        // The Handler is bound to the looper of the calling thread, the main thread in onDestroy,
        // so unBindAllDevices runs only after onDestroy has returned.
        new Handler().post(() -> unBindAllDevices());
    }

    private String translate(String key) {
        return FunSDK.TS(key);
    }

    /**
     * Unlinks each device through the manager using its index, then empties baseVector. Because
     * the vector is shared, DataCenter's push list is emptied too.
     */
    private void unBindAllDevices() {
        if (baseVector == null || mXMPushManager == null) {
            return;
        }
        for (int i = 0; i < baseVector.size(); i++) {
            PushDeviceInfo info = baseVector.get(i);
            mXMPushManager.unLinkAlarm(info.getSn(), i);
        }
        baseVector.clear();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        Log.e(TAG, "PushService OnFunSDKResult,msg.what--->" + msg.what + ";msg.arg1:" + msg.arg1 + ";ex.str:" + ex.str + "   ex.seq:" + ex.seq);
        System.out.println("PushService,msg.what--->" + msg.what + ";msg.arg1:" + msg.arg1 + ";ex.str:" + ex.str);
        PushDeviceInfo info = null;
        // Dispatches on msg.what. Link results read ex.seq as a baseVector index and ignore
        // out-of-range values such as -1. The handler returns 0 in every case.
        switch (msg.what) {
            // 设备列表
            case 5000: {
                // A new device list invalidates the old indexes, so the vectors are rebuilt and
                // linking is scheduled again.
                mDeviceList = DataCenter.Instance().UpdateData(ex.pData);
                initPushList();
                initVectorData();
                bindDevice();
            }
            break;

            // 局域网报警
            case 5132: {
                SDK_ALARM_INFO alarmInfo = new SDK_ALARM_INFO();
                G.BytesToObj(alarmInfo, ex.pData);
                String strId = null;
                StringBuilder content = new StringBuilder();
                String seriNo = ex.str;
                // LAN alarms are shown only for a non-empty serial whose device_push_<serial>
                // setting is true.
                if (!MyUtils.isEmpty(seriNo) && util.getSettingParam("device_push_" + seriNo, false)) {
                    // Stays 0 when the serial is missing from baseVector. mPushName then keeps
                    // whatever text the previous alarm left in it.
                    int index = 0;
                    for (int i = 0; i < baseVector.size(); i++) {
                        if (baseVector.get(i).getSn().equals(seriNo)) {
                            index = i;
                            mPushName = G.ToString(baseVector.get(i).getInfo().st_1_Devname) + "(" + FunSDK.TS("Serial_Number2")
                                    + seriNo + " " + FunSDK.TS("Channel2") + alarmInfo.st_0_nChannel + ")";
                            break;
                        }
                    }
                    // Numeric event codes map directly to text keys. An unmapped code leaves strId
                    // null, and the JSON AlarmInfo payload is parsed below instead.
                    switch (alarmInfo.st_1_iEvent) {
                        case 4:
                            strId = translate("Push_Motion");
                            break;

                        // 视频遮挡检测事件
                        case 6:
                            strId = translate("Push_Blind");
                            break;

                        // 视频丢失报警事件
                        case 5:
                            strId = translate("Video_Loss");
                            break;

                        // 未发现存储器事件
                        case 10:
                            strId = translate("Storage_NotExist");
                            break;

                        // 存储器故障事件
                        case 11:
                            strId = translate("Storage_Failure");
                            break;

                        // 低存储空间事件
                        case 12:
                            strId = translate("Storage_LowSpace");
                            break;

                        // 视频智能分析事件
                        case 25:
                            strId = translate("Video_Analyze");
                            break;

                        // 前端报警
                        case 26:
                            strId = translate("IPC_Alarm");
                            break;
                        default:
                            break;
                    }
                    if (strId == null) {
                        JSONObject pObject = null;
                        try {
                            pObject = new JSONObject(G.ToStringJson(ex.pData)).optJSONObject("AlarmInfo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (pObject != null) {
                            if (pObject.has("Event")) {
                                if (pObject.optString("Event").equals("ConsSensorAlarm") && pObject.has("ExtInfo")) {
                                    String[] extdata = pObject.optString("ExtInfo").split(",");
                                    // ExtInfo is split on commas and the second field names the
                                    // sensor. For example "7,Door,1" gives From_Wirelese + "Door"
                                    // + Alarm_Wireless as the content. With fewer than three
                                    // fields the content stays empty.
                                    if (extdata.length >= 3) {
                                        content.append(FunSDK.TS("From_Wirelese"));
                                        content.append(extdata[1]);
                                        content.append(FunSDK.TS("Alarm_Wireless"));
                                    }

                                } else if (pObject.optString("Event").equals("MotionDetect") || pObject.optString("Event").equals("VideoMotion")) {
                                    strId = translate("Push_Motion");
                                } else if (pObject.optString("Event").equals("BlindDetect") || pObject.optString("Event").equals("VideoBlind")) {
                                    strId = translate("Push_Blind");
                                } else if (pObject.optString("Event").equals("StorageNotExist")) {
                                    strId = translate("Storage_NotExist");
                                } else if (pObject.optString("Event").equals("StorageFailure")) {
                                    strId = translate("Storage_Failure");
                                } else if (pObject.optString("Event").equals("LocalIO") || pObject.optString("Event").equals("LocalAlarm")) {
                                    strId = translate("Local_Alarm");
                                } else if (pObject.optString("Event").equals("StorageLowSpace") || pObject.optString("Event").equals("StorrageLowSpace")) {
                                    strId = translate("Storage_LowSpace");
                                } else if (pObject.optString("Event").equals("VideoAnalyze")) {
                                    strId = translate("Video_Analyze");
                                } else if (pObject.optString("Event").equals("IPCAlarm")) {
                                    strId = translate("IPC_Alarm");
                                } else if (pObject.optString("Event").equals("appEventHumanDetectAlarm")) {
                                    strId = translate("appEventHumanDetectAlarm");
                                } else {
                                    // Any other event name is shown as Video_Loss. An AlarmInfo
                                    // without an Event key leaves strId null, and showNotification
                                    // then uses its generic text.
                                    strId = translate("Video_Loss");
                                }
                            }
                        }

                    }
                    System.out.println("strId_EUIMSG.DEV_GET_LAN_ALARM-->" + strId);
                    showNotification(strId, content.toString(), seriNo, true, index);
                }
            }
            break;

            //绑定设备
            case 5110: {
                // A non-negative arg1 means success. arg2 greater than 0 moves the device into
                // openedVector, otherwise into closedVector. Nothing moves when seq is not a valid
                // baseVector index.
                if (msg.arg1 >= 0) {
                    if (baseVector != null && ex.seq >= 0 && baseVector.size() > ex.seq) {
                        info = baseVector.get(ex.seq);
                    }
                    if (msg.arg2 > 0) {
                        if (info != null) {
                            addOrRemoveElement(openedVector, closedVector, info);
                        }
                    } else {
                        if (info != null) {
                            addOrRemoveElement(closedVector, openedVector, info);
                        }
                    }
                }
            }
            break;

            //请求绑定设备成功
            case 6000: {
                if (msg.arg1 >= 0) {
                    if (baseVector != null && ex.seq >= 0 && baseVector.size() > ex.seq) {
                        info = baseVector.get(ex.seq);
                        addOrRemoveElement(openedVector, closedVector, info);
                        // Records in DataCenter that at least one link has succeeded.
                        DataCenter.Instance().setHasLinked(true);
                    }
                }
            }
            break;

            // 解除绑定设备
            case 6001: {
                if (msg.arg1 >= 0) {
                    if (baseVector != null && ex.seq >= 0 && baseVector.size() > ex.seq) {
                        info = baseVector.get(ex.seq);
                        addOrRemoveElement(closedVector, openedVector, info);
                        // After a successful unlink the device moves to closedVector and its WX
                        // alarm listening is closed as well.
                        FunSDK.SysCloseWXAlarmListen(userId, info.getSn(), 0);
                    }
                }
            }
            break;
            case 6005: {
                String sn = ex.str;
                // Clears the serial from both vectors, so the repeating link task treats it as a
                // new device again.
                addBindDevice(sn);
            }
            break;
            // 收到报警消息
            case 6007:
            case 6008: {
                // Both alarm messages carry the serial in ex.str and the alarm JSON in ex.pData.
                dealWithReceiveAlarm(ex.str, G.ToString(ex.pData), ex.seq);
            }
            break;
            case 6011: {
                // seq 1 is ignored. Any other value triggers the same full rebuild and relink as a
                // new device list.
                if (ex.seq != 1) {
                    initPushList();
                    initVectorData();
                    bindDevice();
                }

            }
            break;
            default:
                break;
        }
        return 0;
    }

    /**
     * 处理push 推送报警
     *
     * @param sn
     * @param dataJson
     */
    private void dealWithReceiveAlarm(String sn, String dataJson, int msgSeq) {
        String strId = null;
        StringBuilder content = new StringBuilder();
        SDBDeviceInfo deviceInfo = getDevice(sn);
        if (deviceInfo == null) {
            if (!TextUtils.isEmpty(sn)) {
                mXMPushManager.unLinkAlarmAbnormal(this, sn, -1);
            }
            return;
        }
        JSONObject pObject = null;
        try {
            pObject = new JSONObject(dataJson).optJSONObject("AlarmInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (pObject != null) {
            if (pObject.has("Event")) {
                if (pObject.optString("Event").equals("ConsSensorAlarm") && pObject.has("ExtInfo")) {
                    String[] extdata = pObject.optString("ExtInfo").split(",");
                    if (extdata.length >= 3) {
                        content.append(FunSDK.TS("From_Wirelese"));
                        content.append(extdata[1]);
                        content.append(FunSDK.TS("Alarm_Wireless"));
                    }
                } else {
                    // Event names other than the wireless sensor alarm are translated by
                    // MyUtils.GetAlarmType.
                    strId = MyUtils.GetAlarmType(pObject.optString("Event"));
                }

            }
        }
        if (!MyUtils.isEmpty(sn) && util.getSettingParam("device_push_" + sn, false)) {
            // mPushName is reset first. If the serial is not found in baseVector no notification
            // is shown, although the prefix flag and the event bus post below still happen.
            int index = 1;
            mPushName = null;
            //设置推送的前缀
            for (int i = 0; i < baseVector.size(); i++) {
                if (baseVector.get(i).getSn().equals(sn)) {
                    index = i;
                    if (pObject != null && pObject.has("Channel")) {
                        // Alarm channels are 0-based, so a Channel value of 0 is shown as channel
                        // 1.
                        int channelNum = pObject.optInt("Channel") + 1;//报警的时候的通道是从0开始的
                        mPushName = baseVector.get(i).getInfo().getDeviceName()
                                + "(" + FunSDK.TS("Serial_Number2") + sn + " " + FunSDK.TS("Channel2") + channelNum + ")";
                    } else {
                        mPushName = baseVector.get(i).getInfo().getDeviceName()
                                + "(" + FunSDK.TS("Serial_Number2") + sn + ")";
                    }
                    break;
                }
            }
            // Persists a new-message flag for this serial and posts it on the event bus so that
            // open alarm screens can react.
            SPUtil.getInstance(PushService.this).setSettingParam("new_push_msg_prefix" + sn, true);
            EventBus.getDefault().post(new EventBusAlarmPushInfo(sn, true));
            if (mPushName != null) {
                showNotification(strId, content.toString(), sn, true, index);
            }
        }

    }

    // 把元素加入第一个列表，并从第二个列表中移除
    public static <T> void addOrRemoveElement(Vector<T> addVector, Vector<T> removeVector, T info) {
        if (addVector != null && !addVector.contains(info)) {
            addVector.addElement(info);
        }
        int index = -1;
        if (removeVector != null && removeVector.size() > 0) {
            for (int i = 0; i < removeVector.size(); i++) {
                if (removeVector.get(i).equals(info)) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0) {
            removeVector.remove(index);
        }
    }

    /**
     * 消息推送
     */
    private void showNotification(String strId, String content, String sn, boolean openOnTap, int index) {
        // An empty content falls back to the translated event text, or to the generic ON_AlarmCb
        // text when there is none. The content becomes the notification title and mPushName its
        // body text.
        if (content.equals("") || content == null) {
            content = strId == null ? FunSDK.TS("ON_AlarmCb") : strId;
        }
        mBuilder = new Notification.Builder(this);
        mBuilder.setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon)).setContentTitle(content)
                .setWhen(System.currentTimeMillis());
        //Android O 版本配置NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "1011";
            mBuilder.setChannelId(CHANNEL_ID);
            CharSequence name = FunSDK.TS("Push");
            int importance = NotificationManager.IMPORTANCE_LOW;
            // From Android O on, the channel is created on every notification. Creating a channel
            // id that already exists leaves the user's settings for it in place.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            manager.createNotificationChannel(notificationChannel);
        }

        if (openOnTap) {
            ComponentName cn = new ComponentName(getPackageName(), AlarmPushInfoActivity.class.getName());
            Intent intent = new Intent();
            intent.setClass(this, AlarmPushInfoActivity.class);
            intent.setComponent(cn);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("devId", sn);
            intent.putExtra("channel_val", -1);
            intent.putExtra("Notif", true);
            intent.putExtra("Test", "test");
            // A random request code gives every notification its own PendingIntent. A fixed code
            // with FLAG_UPDATE_CURRENT would overwrite the devId extra of earlier notifications.
            PendingIntent pi = PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //点击用户自动消除推送
            mBuilder.setContentIntent(pi);
        } else {
            mBuilder.setContentIntent(null);
        }

        mBuilder.setContentText(mPushName);
        notification = mBuilder.build();
        // The assignment replaces any flags the builder set, so tapping the notification dismisses
        // it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        Toast.makeText(PushService.this, FunSDK.TS("have_alarm_info") + ":" + mPushName, Toast.LENGTH_LONG).show();
        try {
            // The id is the device's position in the list. A new alarm from the same device
            // replaces its previous notification instead of stacking. It falls back to 0 for a LAN
            // alarm whose serial is not found; dealWithReceiveAlarm then shows none.
            manager.notify(index, notification);
            // The ring is played only if notify did not throw. A failure there is only printed.
            playSound(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that overlapping alarms start the ring one at a time.
     */
    public synchronized void playSound(Context context) {
        AlarmRingManager.getInstance(context).play();
    }

    private void doLogin() {
        LoginAttribute loginAttribute = DataCenter.Instance().getLoginAttribute();
        String pwd = SPUtil.getInstance(PushService.this).getSettingParam("user_password", "");
        String name = SPUtil.getInstance(PushService.this).getSettingParam("user_username", "");
        if (loginAttribute.getLoginType() == 2) {
            FunSDK.SysInitLocal(MyUtils.getMediaPath(this) + "/DBFile.db");
            FunSDK.SysGetDevList(userId, "", "", 0);
        } else {
            if (loginAttribute.isLoginByInternet()) {
                FunSDK.SysInitNet("push0.example;push1.example;push2.example", 15010);
                FunSDK.SysGetDevList(userId, name, pwd, 0);// 获取设备
            }
        }
    }

    // 初始化已推送的设备列表
    private void initPushList() {

        // Clears and refills the shared vector, one entry per device with a non-empty serial,
        // skipping entries equal to one already added. Indexes of earlier entries can change, so
        // link results still pending may then point at a different device.
        baseVector.removeAllElements();

        for (SDBDeviceInfo info : mDeviceList) {
            String sn = G.ToString(info.st_0_Devmac);
            if (MyUtils.notEmpty(sn)) {
                PushDeviceInfo pushInfo = new PushDeviceInfo(sn, info);
                if (!baseVector.contains(pushInfo)) {
                    baseVector.addElement(pushInfo);
                }
            }
        }

    }

    /**
     * Works only on the static state. baseVector and userId must already have been set by the
     * service's onCreate.
     */
    public static class DeviceUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Flag 0 means the device was added or updated, 1 that it was removed. Any other
            // value, including a missing extra, does nothing.
            int deviceUpdateOp = intent.getIntExtra("device_update_flag", -1);
            PushDeviceInfo item;
            String deviceSn = intent.getStringExtra("device_sn");
            if (deviceUpdateOp == 0) {
                SDBDeviceInfo info = DataCenter.Instance().GetDBDeviceInfo(deviceSn);
                if (info != null) {
                    PushDeviceInfo pushInfo = new PushDeviceInfo(deviceSn, info);
                    // A new device is only appended, so the repeating bindDevice task links it. A
                    // known device is relinked right away with its stored login name and password,
                    // with its index as seq, if its push setting is on.
                    if (!baseVector.contains(pushInfo)) {
                        baseVector.add(pushInfo);
                    } else {
                        for (int i = 0; i < baseVector.size(); i++) {
                            item = baseVector.get(i);
                            if (item.getSn().equals(deviceSn)) {
                                if (!item.getPush(context, false)) {
                                    continue;
                                }
                                MpsClient.LinkDev(userId, G.ToString(item.getInfo().st_0_Devmac)
                                        , G.ToString(item.getInfo().st_4_loginName), G.ToString(item.getInfo().st_5_loginPsw), i);
                            }
                        }
                    }
                }
            } else if (deviceUpdateOp == 1) {
                if (MyUtils.isSn(deviceSn)) {
                    // Unlinks with seq -1, so the result leaves the vectors unchanged.
                    MpsClient.UnlinkDev(userId, deviceSn, -1);
                } else {
                    byte[] bs = {0};
                    FunSDK.DevSetAttrAlarm(userId, deviceSn, 2, bs, 1, 1, 10000, -1);
                }
            }
        }

    }

    public static int getId() {
        // Returns the SDK user handle, -1 before the service has been created.
        return userId;
    }


    // 初始化信鸽的推送服务器
    private void initXGServer() {
        Log.d(TAG, "initXGServer");

        registerBroadcast();
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PUSH_MSG);
        filter.addAction(ACTION_TOKEN);
        mPushMsgBroadcastReceiver = new PushMsgBroadcastReceiver();
        // From API 33 the receiver is registered as not exported; below it, it asks senders for the
        // app's own signature permission. Either way only broadcasts sent from inside this app
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mPushMsgBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPushMsgBroadcastReceiver, filter, getPackageName() + ".permission.PUSH_MSG", null);
        }
    }

    /**
     * Inner receiver, so it can register channel tokens and look up devices through the service
     * instance.
     */
    class PushMsgBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_TOKEN.equals(intent.getAction())) {
                String pushToken = intent.getStringExtra("token");
                Log.d(TAG, "PushMsgBroadcastReceiver ---onReceive pushToken:" + (pushToken != null ? pushToken : "null"));
                Log.d(TAG, "PushMsgBroadcastReceiver ---onReceive pushType:" + intent.getStringExtra("pushType"));
                if (pushToken != null) {
                    // A new token is saved and registered only when pushType is "xg". Tokens for
                    // other push types are ignored.
                    if (StringUtils.contrast(intent.getStringExtra("pushType"), "xg")) {
                        SPUtil.getInstance(PushService.this).setSettingParam("token_xg_push" + getPackageName(), pushToken);
                        initXGPush(pushToken, PUSH_TYPE_XG);
                    }
                } else {
                    String savedToken = null;
                    // Without a token, an "xg" push type reuses the saved XG token if there is
                    // one. Every other case falls back to the XM channel.
                    if (!StringUtils.contrast(intent.getStringExtra("pushType"), "huawei") && StringUtils.contrast(intent.getStringExtra("pushType"), "xg")) {
                        savedToken = SPUtil.getInstance(PushService.this).getSettingParam("token_xg_push" + getPackageName(), null);
                        if (savedToken != null) {
                            initXGPush(savedToken, PUSH_TYPE_XM);
                            return;
                        }
                    }
                    initXMPush();
                }
            } else if (ACTION_PUSH_MSG.equals(intent.getAction())) {
                String msg = intent.getStringExtra("content");
                Log.d(TAG, "PushMsgBroadcastReceiver ---" + "ACTION_PUSH_MSG" + ":" + (msg != null ? msg : "null"));
                if (!StringUtils.isStringNULL(msg)) {
                    if (msg.contains("SerialNumber")) {
                        int index = msg.indexOf(":");
                        // Takes the 16 characters that start two past the first colon in the
                        // message. In {"SerialNumber":"0123456789ABCDEF"} the colon is at 15, so
                        // the substring runs from 17 to 33 and yields the full serial. The message
                        // must therefore have SerialNumber's colon as its first one, with no space
                        // before the opening quote.
                        String sn = msg.substring(index + 2, index + 18);
                        //判断DeviceList有没有此设备，如果没有，则取消XG订阅
                        if (getDevice(sn) == null) {
                            // Alarms for unknown serials are unsubscribed rather than shown; known
                            // ones are passed to the manager as JSON data.
                            mXMPushManager.unLinkAlarmAbnormal(PushService.this, sn, -1);
                        } else {
                            mXMPushManager.recvAlarmJsonData(msg, 1);
                        }

                    }
                }

            }
        }
    }

    /**
     * Prefers DataCenter's list when it is non-empty and caches it in mDeviceList. It searches
     * baseVector only when mDeviceList is null. Null entries are skipped, and an empty serial or
     * no match returns null.
     */
    public SDBDeviceInfo getDevice(String sn) {
        if (TextUtils.isEmpty(sn))
            return null;
        if (DataCenter.Instance().GetDevList() != null
                && !DataCenter.Instance().GetDevList().isEmpty()) {
            mDeviceList = DataCenter.Instance().GetDevList();
        }

        if (mDeviceList != null) {
            for (SDBDeviceInfo data : mDeviceList) {
                if (data == null) {
                    continue;
                }
                String deviceSn = G.ToString(data.st_0_Devmac);
                if (sn.equals(deviceSn)) {
                    return data;
                }
            }
        } else if (baseVector != null) {
            for (int i = 0; i < baseVector.size(); i++) {
                PushDeviceInfo data = baseVector.get(i);
                if (data == null) {
                    continue;
                }
                if (sn.equals(data.getSn()))
                    return data.getInfo();
            }
        }

        return null;
    }
}
