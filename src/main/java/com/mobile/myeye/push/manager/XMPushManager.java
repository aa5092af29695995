/*
 * Manages alarm-push binding between devices and this client through MpsClient, and keeps one
 * local database record per device describing its link state. Each instance registers with FunSDK
 * for a user id and sends link and unlink requests tagged with a sequence number. The results
 * arrive in OnFunSDKResult, which updates the records and then passes every message on to the
 * listener given at construction. Bulk unlink calls count their outstanding requests in
 * countUnLink and store the caller's listener under its hash code, which is sent as the sequence.
 * That listener fires when the count drains to zero, or at once when nothing was sent.
 */
package com.mobile.myeye.push.manager;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.Mps.SMCInitInfo;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.push.entity.AlarmPushDataBase;
import com.mobile.myeye.push.entity.AlarmPushLinkInfo;
import com.mobile.myeye.push.entity.AlarmPushLinkInfoDao;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.utils.XUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class XMPushManager implements IFunSDKResult {

    /**
     * Number of list slots sent per UnLinkDevsBatch call in unLinkAllAlarm.
     */
    public static final int LINK_COUNT = 200;
    public static final int UNLINK_COUNT = 200;

    /**
     * Message-type strings that getAlarmName maps to localized names; any other type string is
     * returned unchanged.
     */
    public static final String TYPE_EXCEPTION_MSG = "Exception_Message";
    public static final String TYPE_PIR_ALARM = "PIRAlarm";
    public static final String TYPE_VIDEO_ANALYZE = "VideoAnalyze";
    public static final String TYPE_VIDEO_MOTION = "VideoMotion";
    public static final String TYPE_RESERVER_WAKE = "ReserveWakeAlarm";
    public static final String TYPE_INTERVAL_WAKE = "IntervalWakeAlarm";
    public static final String TYPE_LOW_BATTERY = "LowBatteryAlarm";
    public static final String TYPE_HUMANE = "appEventHumanDetectAlarm";
    public static final String TYPE_RECEIVED_CALL = "TYPE_RECEIVED_CALL";
    public static final String TYPE_LOCAL_ALARM = "LocalAlarm";
    public static final String TYPE_FORCE_DISMANTLE = "ForceDismantleAlarm";
    public static final String TYPE_FACE = "FaceDetect";
    public static final String TYPE_REMOTE_CALL_ALARM = "RemoteCallAlarm";

    public static final String TYPE_DOOR_BELL = "DoorLockCall";
    public static final String TYPE_DOOR_LOCK_ALARM = "DoorLockAlarm";
    public static final String TYPE_DOOR_LOCK_NOTIFY = "DoorLockNotify";
    public static final String TYPE_NOTICE_MSG = "Door_Noice_Msg";

    /**
     * Receives every FunSDK message after this class has handled it; may be null.
     */
    private IFunSDKResult xmAlarmResultListener;
    /**
     * FunSDK user id this object is registered under; 0 means not registered, and each request
     * method registers again lazily when it sees 0, as after release.
     */
    private int userId;
    /**
     * Database writes for link and unlink results happen only once a context is set, either by the
     * constructor or by a method taking a Context.
     */
    private Context context;
    private int pushType;
    /**
     * Push token from the SMC init info, possibly several joined by "&&", which unLinkAllAlarm
     * splits to send one batch per token; stays null if no init info was available.
     */
    private String tokenId;


    /**
     * Callback for bulk unlink calls, invoked once all of their requests have reported back.
     */
    public interface OnLinkAlarmResultListener {
        void onAllUnLinkResult();
    }

    /**
     * Registers via FunSDK.GetId while userId is still 0 and leaves context null, so no link
     * records are written until a Context-taking method runs. Token and push type come from
     * whatever DataCenter holds, as set by initFunSDKPush.
     */
    public XMPushManager(IFunSDKResult xmAlarmResultListener) {
        this.xmAlarmResultListener = xmAlarmResultListener;
        this.userId = FunSDK.GetId(this.userId, this);
        this.pushType = DataCenter.Instance().getPushType();
        SMCInitInfo info = DataCenter.Instance().getSmcInitInfo();
        if (info != null) {
            this.tokenId = G.ToString(info.st_2_token);
        }
        countUnLink = new AtomicInteger();
    }

    /**
     * Registers with FunSDK.RegUser and keeps the context, so results are persisted from the
     * start.
     */
    public XMPushManager(Context context, IFunSDKResult xmAlarmResultListener) {
        this.xmAlarmResultListener = xmAlarmResultListener;
        this.context = context;
        this.userId = FunSDK.RegUser(this);
        this.pushType = DataCenter.Instance().getPushType();
        SMCInitInfo info = DataCenter.Instance().getSmcInitInfo();
        if (info != null) {
            this.tokenId = G.ToString(info.st_2_token);
        }
        countUnLink = new AtomicInteger();
    }

    /**
     * Outstanding unlink requests of the current bulk operation: incremented per request sent,
     * decremented per 6001 or 6020 result, and reset to 0 at the start of each bulk call.
     */
    private AtomicInteger countUnLink;

    /**
     * 初始化FunSDK PUSH
     *
     * @param smcInitInfo
     * @param pushType
     */
    public void initFunSDKPush(SMCInitInfo smcInitInfo, int pushType) {
        if (userId == 0) {
            this.userId = FunSDK.GetId(this.userId, this);
        }
        // A null smcInitInfo leaves all state unchanged and skips MpsClient.Init. Otherwise the
        // values go into DataCenter first, so managers constructed later read the same token and
        // push type.
        if (smcInitInfo != null) {
            this.pushType = pushType;
            this.tokenId = G.ToString(smcInitInfo.st_2_token);
            DataCenter.Instance().setSmcInitInfo(smcInitInfo);
            DataCenter.Instance().setPushType(pushType);
            MpsClient.Init(this.userId, G.ObjToBytes(smcInitInfo), pushType);
        }
    }

    public void linkAlarm(String devSn, String userName, int seq) {
        if (userId == 0) {
            this.userId = FunSDK.GetId(this.userId, this);
        }
        // The result arrives as message 6000, where OnFunSDKResult saves a link record for the
        // serial in msgContent.str if a context is set.
        MpsClient.LinkDevEx(userId, devSn, "", "", userName, "", seq);
    }

    public void linkAlarm(Context context, String devSn, String userName, int seq) {
        if (userId == 0) {
            this.userId = FunSDK.GetId(this.userId, this);
        }
        this.context = context;
        MpsClient.LinkDevEx(userId, devSn, "", "", userName, "", seq);
    }

    public void unLinkAlarm(String devSn, int seq) {
        if (userId == 0) {
            this.userId = FunSDK.GetId(this.userId, this);
        }
        // The local record is written at once with its last flag false, unlike the true written on
        // the 6000 link result; the server's outcome arrives later as 6001.
        MpsClient.UnlinkDev(userId, devSn, seq);
        if (context != null) {
            AlarmPushLinkInfo pushInfo = new AlarmPushLinkInfo(devSn, tokenId,
                    pushType != 1, pushType, System.currentTimeMillis(),
                    false);
            // savePushLinkInfo upserts by device id, so repeated unlinks keep one record per
            // device.
            savePushLinkInfo(context, pushInfo);
        }
    }

    public void unLinkAlarm(Context context, String devSn, int seq) {
        if (userId == 0) {
            this.userId = FunSDK.GetId(this.userId, this);
        }
        this.context = context;
        MpsClient.UnlinkDev(userId, devSn, seq);
        if (context != null) {
            AlarmPushLinkInfo pushInfo = new AlarmPushLinkInfo(devSn, tokenId,
                    pushType != 1, pushType, System.currentTimeMillis(),
                    false);
            savePushLinkInfo(context, pushInfo);
        }
    }

    /**
     * OnFunSDKResult acts only on 6000, 6001 and 6020 itself; any other result of this call is
     * just passed to xmAlarmResultListener.
     */
    public void recvAlarmJsonData(String userName, int seq) {
        if (userId == 0) {
            this.userId = FunSDK.GetId(this.userId, this);
        }
        MpsClient.OnRecvAlarmJsonData(userId, userName, seq);
    }

    public void unLinkAlarmAbnormal(Context context, String devSn, int seq) {
        if (userId == 0) {
            this.userId = FunSDK.GetId(this.userId, this);
        }
        this.context = context;
        try {
            // Uses the token stored with the record, which may differ from the current tokenId.
            AlarmPushLinkInfo linkInfo = getPushLinkInfo(context, devSn);
            if (linkInfo != null) {
                // The delete mark is what lets deletePushLinkInfo remove the record when a success
                // result arrives; records without it are kept.
                linkInfo.setIsDelete(true);
                int ret = MpsClient.UnlinkDevAbnormal(userId, devSn, linkInfo.getTokenId(), seq);
                // A negative return means the abnormal unlink was not issued. A plain UnlinkDev
                // with the current token is sent instead, and the link flag is left as it was.
                if (ret < 0) {
                    MpsClient.UnlinkDev(userId, devSn, seq);
                } else {
                    linkInfo.setIsLink(false);
                }
                // Written back in both branches, so the delete mark is stored before any result
                // can arrive.
                updatePushLinkInfo(context, linkInfo);
            } else {
                // With no local record, falls back to a plain unlink, as it also does when any
                // step above throws.
                MpsClient.UnlinkDev(userId, devSn, seq);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MpsClient.UnlinkDev(userId, devSn, seq);
        }
    }

    /**
     * Retries every stored record flagged as unlink-failed, each through unLinkAlarm with the
     * listener's hash code as sequence. Example: three records with one flagged give one request
     * and a count of 1, and the listener fires on its 6001 result. With no flagged records, or a
     * database read that returned null, the listener is called before returning.
     */
    public void unLinkAllAlarmAbnormal(Context context, OnLinkAlarmResultListener resultListener) {
        if (userId == 0) {
            this.userId = FunSDK.GetId(this.userId, this);
        }
        this.context = context;
        List<AlarmPushLinkInfo> linkInfos = getPushLinkInfos(context);
        countUnLink.set(0);
        if (linkInfos != null) {
            if (linkAlarmResultLsHashMap == null) {
                linkAlarmResultLsHashMap = new HashMap<>();
            }
            // Sequence 0 is sent when no listener is given.
            int hashCode = 0;
            if (resultListener != null) {
                hashCode = resultListener.hashCode();
                // Listeners are keyed by hash code, so calling again with the same listener
                // replaces its entry rather than adding a second one.
                linkAlarmResultLsHashMap.put(hashCode, resultListener);
            }
            for (AlarmPushLinkInfo linkInfo : linkInfos) {
                if (linkInfo != null && linkInfo.getIsUnLinkFailed()) {
                    unLinkAlarm(linkInfo.getDevId(), hashCode);
                    countUnLink.incrementAndGet();
                }
            }
        }
        if (countUnLink.get() == 0 && resultListener != null) {
            resultListener.onAllUnLinkResult();
        }
    }


    /**
     * Batch link by account credentials with sequence 0; unlike the bulk unlinks it tracks no
     * count or listener.
     */
    public void linkAllAlarm(String userName, String password) {
        if (userId == 0) {
            this.userId = FunSDK.GetId(this.userId, this);
        }
        MpsClient.LinkDevsBatch(userId, userName, password, "", "", "", "", 0);
    }

    /**
     * Bulk-unlink listeners keyed by the hash code that also travels as the request sequence.
     * Created lazily by the first bulk call. OnFunSDKResult removes the entry named by
     * msgContent.seq when the count drains.
     */
    private HashMap<Integer, OnLinkAlarmResultListener> linkAlarmResultLsHashMap;

    /**
     * Unlinks every device in DataCenter's list. Ids that MyUtils.isSn rejects are unlinked one at
     * a time, while serials are joined with ";" and sent through UnLinkDevsBatch once per token.
     * Without a token nothing is sent and the listener is called at once.
     */
    public void unLinkAllAlarm(Context context, OnLinkAlarmResultListener resultListener) {
        if (tokenId == null) {
            if (resultListener != null) {
                resultListener.onAllUnLinkResult();
            }
            return;
        }

        if (userId == 0) {
            this.userId = FunSDK.GetId(this.userId, this);
        }
        this.context = context;
        countUnLink.set(0);
        List<SDBDeviceInfo> deviceInfoList = DataCenter.Instance().GetDevList();
        if (deviceInfoList != null) {
            StringBuffer buffer = new StringBuffer();
            if (linkAlarmResultLsHashMap == null) {
                linkAlarmResultLsHashMap = new HashMap<>();
            }

            int hashCode = 0;
            if (resultListener != null) {
                hashCode = resultListener.hashCode();
                linkAlarmResultLsHashMap.put(hashCode, resultListener);
            }

            // count advances for every list slot, including null entries and one-by-one unlinks. A
            // batch therefore flushes after every 200 slots rather than every 200 serials, and a
            // flushed buffer may hold fewer serials.
            for (int i = 0, count = 0; i < deviceInfoList.size(); i++) {
                SDBDeviceInfo deviceInfo = deviceInfoList.get(i);
                if (deviceInfo != null) {
                    if (MyUtils.isSn(G.ToString(deviceInfo.st_0_Devmac))) {
                        buffer.append(G.ToString(deviceInfo.st_0_Devmac)).append(";");
                    } else {
                        Log.e("lmy", "XMPushManager   unLinkAllAlarm---> UnlinkDev:" + G.ToString(deviceInfo.st_0_Devmac));
                        countUnLink.incrementAndGet();
                        MpsClient.UnlinkDev(userId, G.ToString(deviceInfo.st_0_Devmac), hashCode);
                    }
                }
                // 每满 LINK_COUNT 台设备批量解绑一次
                if (++count < LINK_COUNT) {
                    continue;
                }

                count = 0;
                // Each batch is sent once per "&&"-separated token and counts one pending result
                // per call. Example: 450 devices, all serials, with tokenId "a&&b". Flushes at
                // i=199 and i=399, plus the 50 left after the loop, give 3 batches times 2 tokens,
                // so countUnLink ends at 6.
                String[] tokens = tokenId.split("&&");
                if (tokens != null && tokens.length > 0) {
                    for (String token : tokens) {
                        countUnLink.incrementAndGet();
                        MpsClient.UnLinkDevsBatch(userId, buffer.toString(), token, 0, hashCode);
                        System.out.println("unlink:1" + buffer.toString());
                    }
                } else {
                    countUnLink.incrementAndGet();
                    MpsClient.UnLinkDevsBatch(userId, buffer.toString(), "", 0, hashCode);
                    System.out.println("unlink:2" + buffer.toString());
                }
                // A fresh buffer keeps the next batch from resending these serials.
                buffer = new StringBuffer();
            }

            // Sends the remainder that did not fill a full batch.
            if (buffer.length() > 0) {
                String[] tokens = tokenId.split("&&");
                if (tokens != null && tokens.length > 0) {
                    for (String token : tokens) {
                        countUnLink.incrementAndGet();
                        MpsClient.UnLinkDevsBatch(userId, buffer.toString(), token, 0, hashCode);
                        System.out.println("unlink:3" + buffer.toString());
                    }
                } else {
                    countUnLink.incrementAndGet();
                    MpsClient.UnLinkDevsBatch(userId, buffer.toString(), "", 0, hashCode);
                    System.out.println("unlink:4" + buffer.toString());
                }
            }
        }
        Log.e("lmy", "XMPushManager   unLinkAllAlarm--->tokenId:" + tokenId + ";countUnLink:" + countUnLink.get());
        // The listener is called here only when nothing was sent, for example with an empty or
        // null device list; otherwise it waits for the results.
        if (countUnLink.get() == 0 && resultListener != null) {
            resultListener.onAllUnLinkResult();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        Log.e("lmy", "XMPushManager OnFunSDKResult,msg.what--->" + msg.what + ";msg.arg1:" + msg.arg1 + ";ex.str:" + msgContent.str);
        // msgContent.str carries the device serial for 6000 and 6001, and a ";"-separated list of
        // serials for 6020; arg1 >= 0 means success.
        switch (msg.what) {
            case 6000:
                if (context != null) {
                    // Link result: upserts the record with its last flag true; nothing is written
                    // when no context is set.
                    AlarmPushLinkInfo pushInfo = new AlarmPushLinkInfo(msgContent.str, tokenId,
                            pushType != 1, pushType, System.currentTimeMillis(),
                            true);
                    savePushLinkInfo(context, pushInfo);
                }
                break;
            case 6020:
                System.out.println("MC_UnLinkDevs_Batch:" + msg.arg1 + " " + msgContent.str);
                // Each serial in the batch is deleted or marked unlink-failed, following the same
                // rules as a single unlink.
                dealWithUnlinkDevsBatch(msgContent.str, msg.arg1 >= 0);
                // The listener fires on the result that brings the count to zero or below, looked
                // up by the sequence echoed back. Removing it from the map means it fires once per
                // call.
                if (countUnLink.decrementAndGet() <= 0) {
                    if (linkAlarmResultLsHashMap != null) {
                        OnLinkAlarmResultListener listener = linkAlarmResultLsHashMap.remove(msgContent.seq);
                        if (listener != null) {
                            listener.onAllUnLinkResult();
                        }
                    }
                }
                break;
            case 6001:
                if (msg.arg1 >= 0) {
                    deletePushLinkInfo(context, msgContent.str);
                } else {
                    // Failed unlinks are flagged so that unLinkAllAlarmAbnormal can retry them
                    // later.
                    updateUnlinkFailed(context, msgContent.str);
                }

                if (countUnLink.decrementAndGet() <= 0) {
                    if (linkAlarmResultLsHashMap != null) {
                        OnLinkAlarmResultListener listener = linkAlarmResultLsHashMap.remove(msgContent.seq);
                        if (listener != null) {
                            listener.onAllUnLinkResult();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Forwarded after local handling for every message, whether or not it was handled above.
        if (xmAlarmResultListener != null) {
            xmAlarmResultListener.OnFunSDKResult(msg, msgContent);
        }
        return 0;
    }

    private void dealWithUnlinkDevsBatch(String str, boolean success) {
        // Does nothing when StringUtils.isStringNULL accepts str.
        if (!StringUtils.isStringNULL(str)) {
            List<String> devSns = Arrays.asList(str.split(";"));
            for (String devSn : devSns) {
                if (success) {
                    deletePushLinkInfo(context, devSn);
                } else {
                    updateUnlinkFailed(context, devSn);
                }
            }
        }
    }

    /**
     * Returns every stored record, or null if database access throws.
     */
    public static List<AlarmPushLinkInfo> getPushLinkInfos(Context context) {
        try {
            AlarmPushLinkInfoDao pushLinkInfoDao = AlarmPushDataBase.getDaoSession(context).getAlarmPushLinkInfoDao();
            return pushLinkInfoDao.loadAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static AlarmPushLinkInfo getPushLinkInfo(Context context, String devId) {
        try {
            AlarmPushLinkInfoDao pushLinkInfoDao = AlarmPushDataBase.getDaoSession(context).getAlarmPushLinkInfoDao();
            // Raw where-clause on DEV_ID. If several rows match, only the first is returned; null
            // when none match or on any exception.
            List<AlarmPushLinkInfo> infos = pushLinkInfoDao.queryRaw("where DEV_ID=?", devId);
            if (infos != null && !infos.isEmpty()) {
                return infos.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void savePushLinkInfo(Context context, AlarmPushLinkInfo pushInfo) {
        if (pushInfo != null) {
            try {
                AlarmPushLinkInfoDao pushLinkInfoDao = AlarmPushDataBase.getDaoSession(context).getAlarmPushLinkInfoDao();
                // Upsert: an existing record for the same device id lends its primary key, so
                // update overwrites that row instead of adding a second one.
                AlarmPushLinkInfo linkInfo = getPushLinkInfo(context, pushInfo.getDevId());
                if (linkInfo != null) {
                    pushInfo.setId(linkInfo.getId());
                    // When the new info is not double-push but the stored one is, the stored token
                    // is kept in place of the new one.
                    if (!pushInfo.getIsDoublePush() && linkInfo.getIsDoublePush()) {
                        pushInfo.setTokenId(linkInfo.getTokenId());
                    }
                    pushLinkInfoDao.update(pushInfo);
                } else {
                    pushLinkInfoDao.insert(pushInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void updatePushLinkInfo(Context context, AlarmPushLinkInfo pushInfo) {
        if (pushInfo != null) {
            try {
                AlarmPushLinkInfoDao pushLinkInfoDao = AlarmPushDataBase.getDaoSession(context).getAlarmPushLinkInfoDao();
                pushLinkInfoDao.update(pushInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deletePushLinkInfo(Context context, String devId) {
        try {
            AlarmPushLinkInfo linkInfo = getPushLinkInfo(context, devId);
            // Only records marked for deletion, as unLinkAlarmAbnormal marks them, are removed; a
            // success result for an unmarked record leaves it in place.
            if (linkInfo != null && linkInfo.getIsDelete()) {
                AlarmPushLinkInfoDao pushLinkInfoDao = AlarmPushDataBase.getDaoSession(context).getAlarmPushLinkInfoDao();
                pushLinkInfoDao.deleteByKey(linkInfo.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateUnlinkFailed(Context context, String devId) {
        try {
            AlarmPushLinkInfo linkInfo = getPushLinkInfo(context, devId);
            if (linkInfo != null) {
                linkInfo.setIsUnLinkFailed(true);
            }
            // A missing record passes null here, which updatePushLinkInfo ignores.
            updatePushLinkInfo(context, linkInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters from FunSDK; resetting userId to 0 lets any later request method register again.
     */
    public void release() {
        if (userId != 0) {
            FunSDK.UnRegUser(userId);
            userId = 0;
        }
    }

    /***
     *  设备是否有新的推送消息
     * @param devMac
     * @param isHaveNewPushMsg
     */
    public static void setHaveNewPushMsg(Context context, String devMac, boolean isHaveNewPushMsg) {
        // Per-device flag stored in SPUtil under "new_push_msg_prefix" plus the id. Nothing is
        // stored for ids that XUtils.isSn rejects or when context is null.
        if (XUtils.isSn(devMac) && context != null) {
            SPUtil.getInstance(context).setSettingParam("new_push_msg_prefix" + devMac, isHaveNewPushMsg);
        }
    }

    /**
     * Reads the flag written by setHaveNewPushMsg, defaulting to false. Returns false without a
     * lookup for a rejected id or a null context.
     */
    public static boolean isHaveNewPushMsg(Context context, String devMac) {
        if (XUtils.isSn(devMac) && context != null) {
            return SPUtil.getInstance(context).getSettingParam("new_push_msg_prefix" + devMac, false);
        }
        return false;
    }

    public static String getAlarmName(String messageType) {
        // Unknown types return the raw string. Several types share one translation key, for
        // example door bell, door lock notify and notice messages. A null messageType throws
        // NullPointerException, as any string switch does.
        switch (messageType) {
            case XMPushManager.TYPE_VIDEO_MOTION:
                return FunSDK.TS("Motion_detection");
            case XMPushManager.TYPE_VIDEO_ANALYZE:
                return FunSDK.TS("smart_analyze");
            case XMPushManager.TYPE_EXCEPTION_MSG:
                return FunSDK.TS("Exception_Message");
            case XMPushManager.TYPE_PIR_ALARM:
                return FunSDK.TS("IDR_MSG_LOITERING");
            case XMPushManager.TYPE_RESERVER_WAKE:
                return FunSDK.TS("IDR_MSG_RESERVER_WAKE");
            case XMPushManager.TYPE_INTERVAL_WAKE:
                return FunSDK.TS("IDR_MSG_INTERVAL_WAKE");
            case XMPushManager.TYPE_LOW_BATTERY:
                return FunSDK.TS("Alarm_Low_Battery");
            case XMPushManager.TYPE_RECEIVED_CALL:
                return FunSDK.TS("IDR_MSG_RECEIVED_CALL");
            case XMPushManager.TYPE_LOCAL_ALARM:
                return FunSDK.TS("IDR_MSG_MISS_CALL");
            case XMPushManager.TYPE_FORCE_DISMANTLE:
                return FunSDK.TS("IDR_MSG_FORCE_DISMANTLE");
            case XMPushManager.TYPE_HUMANE:
                return FunSDK.TS("Human_detection");
            case XMPushManager.TYPE_NOTICE_MSG:
                return FunSDK.TS("Notice_Message_2");
            case XMPushManager.TYPE_DOOR_BELL:
                return FunSDK.TS("Notice_Message_2");
            case XMPushManager.TYPE_DOOR_LOCK_ALARM:
                return FunSDK.TS("Exception_Message");
            case XMPushManager.TYPE_DOOR_LOCK_NOTIFY:
                return FunSDK.TS("Notice_Message_2");
            case XMPushManager.TYPE_REMOTE_CALL_ALARM:
                return FunSDK.TS("TR_RemoteCallAlarm");
            case XMPushManager.TYPE_FACE:
                return FunSDK.TS("Face_Detection");
            default:
                return messageType;
        }
    }
}
