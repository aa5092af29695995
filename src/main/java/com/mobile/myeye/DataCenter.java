/*
 * Holds one process-wide store, reached through Instance(), that login and the other screens
 * share. UpdateData decodes a device-list reply into mDevList, which GetDevList, GetDBDeviceInfo
 * and initPushList then read. The push list is derived from the device list, so initPushList must
 * run after UpdateData to reflect it. GetDevInfo creates per-device records on demand, and
 * UpdateDeviceInfo marks a device for isFirstLoginDev. Every list and map is final and handed out
 * live, so callers share and mutate the same collections.
 */
package com.mobile.myeye;

import android.content.Context;

import com.basic.G;
import com.lib.Mps.SMCInitInfo;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_ChannelNameConfigAll;
import com.mobile.myeye.entity.DownloadInfo;
import com.mobile.myeye.entity.PushDeviceInfo;
import com.mobile.myeye.push.entity.PushMsgBean;
import com.mobile.myeye.userlogin.LoginAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The app's shared state: the device list of the logged-in account, the device being operated,
 * the login type, the push list and the download tasks.
 */
public class DataCenter {
    /**
     * Created lazily by Instance(). Because it is public, it can also be read directly, and it is
     * still null before Instance() has run.
     */
    public static DataCenter s_instance;
    public String strOptDevID;
    public int nOptChannel;
    public boolean misSingle;

    private final List<SDBDeviceInfo> mDevList = new ArrayList<>();
    private final Map<String, DeviceInfo> mDevInfos = new HashMap<>();
    // Devices whose SystemInfo has been read since login: their password is known to work.
    private final Map<String, Object> mSystemInfos = new HashMap<>();
    private final List<DownloadInfo> mDownloadList = new ArrayList<>();
    private final Vector<PushDeviceInfo> mPushVector = new Vector<>();
    private final LoginAttribute mLoginAttribute = new LoginAttribute();
    private PushMsgBean mNewPushMsg;
    private SMCInitInfo mSmcInitInfo;
    private int mPushType;
    private boolean mHasLinked;

    /**
     * Synchronized so that two threads calling it first at the same moment still get a single
     * instance.
     */
    public static synchronized DataCenter Instance() {
        if (s_instance == null) {
            s_instance = new DataCenter();
        }
        return s_instance;
    }

    /**
     * Replaces the device list with the SDBDeviceInfo structs of a 5000 reply and returns the
     * live list.
     */
    public List<SDBDeviceInfo> UpdateData(byte[] data) {
        // Cleared first, so a null or empty reply leaves an empty list rather than the previous
        // account's devices.
        mDevList.clear();
        if (data != null && data.length > 0) {
            // Byte size of one struct, measured by serializing an empty one; the reply is read as
            // a packed array of these. Example: with a struct of S bytes and a reply of 3S + 10
            // bytes, 3 entries are decoded and the 10 trailing bytes are ignored.
            int size = G.ObjToBytes(new SDBDeviceInfo()).length;
            SDBDeviceInfo[] infos = new SDBDeviceInfo[data.length / size];
            for (int i = 0; i < infos.length; i++) {
                infos[i] = new SDBDeviceInfo();
            }
            // BytesToObj fills the pre-built array in place, which is why each slot is allocated
            // in the loop above.
            G.BytesToObj(infos, data);
            for (SDBDeviceInfo info : infos) {
                mDevList.add(info);
            }
        }
        return mDevList;
    }

    public List<SDBDeviceInfo> GetDevList() {
        return mDevList;
    }

    public SDBDeviceInfo GetDBDeviceInfo(String devId) {
        if (devId == null) {
            return null;
        }
        // Linear search that compares the serial decoded from st_0_Devmac. The first match wins,
        // and a null or unknown id gives null.
        for (SDBDeviceInfo info : mDevList) {
            if (devId.equals(G.ToString(info.st_0_Devmac))) {
                return info;
            }
        }
        return null;
    }

    public boolean isDevExist(String devId) {
        return GetDBDeviceInfo(devId) != null;
    }

    public DeviceInfo GetDevInfo(String devId) {
        // Never returns null: a miss creates, stores and returns a new record, so repeated calls
        // with one id share the same object.
        DeviceInfo info = mDevInfos.get(devId);
        if (info == null) {
            info = new DeviceInfo();
            info.devDevId = devId;
            mDevInfos.put(devId, info);
        }
        return info;
    }

    public SDK_ChannelNameConfigAll ChannelNameConfigAll(byte[] data) {
        SDK_ChannelNameConfigAll config = new SDK_ChannelNameConfigAll();
        // A null reply yields a freshly constructed, unfilled config.
        if (data != null) {
            G.BytesToObj(config, data);
        }
        return config;
    }

    /**
     * Keeps the SystemInfo read from a device; the device then counts as logged in.
     */
    public void UpdateDeviceInfo(String serialNo, Object info, int arg2) {
        // arg2 is not used. A null serial is skipped, and a second call for the same serial
        // replaces the stored info.
        if (serialNo != null) {
            mSystemInfos.put(serialNo, info);
        }
    }

    public boolean isFirstLoginDev(Context ctx, String devId) {
        // True until UpdateDeviceInfo has stored info under this exact id; ctx is not used.
        return !mSystemInfos.containsKey(devId);
    }

    public void clearShowErrorPwd() {
    }

    public boolean isFishEye(Context ctx) {
        return false;
    }

    public LoginAttribute getLoginAttribute() {
        return mLoginAttribute;
    }

    public List<DownloadInfo> getDownloadList() {
        return mDownloadList;
    }

    public PushMsgBean getNewPushMsg() {
        return mNewPushMsg;
    }

    public void setNewPushMsg(PushMsgBean m) {
        mNewPushMsg = m;
    }

    public int getPushType() {
        return mPushType;
    }

    public void setPushType(int t) {
        mPushType = t;
    }

    public SMCInitInfo getSmcInitInfo() {
        return mSmcInitInfo;
    }

    public void setSmcInitInfo(SMCInitInfo i) {
        mSmcInitInfo = i;
    }

    public boolean isHasLinked() {
        return mHasLinked;
    }

    public void setHasLinked(boolean b) {
        mHasLinked = b;
    }

    public Vector<PushDeviceInfo> getPushVector() {
        return mPushVector;
    }

    /**
     * Rebuilds the push list in place from the device list, one entry per serial.
     */
    public void initPushList() {
        // Cleared in place, so holders of the Vector from getPushVector see the rebuilt contents.
        mPushVector.removeAllElements();
        for (SDBDeviceInfo info : mDevList) {
            String sn = G.ToString(info.st_0_Devmac);
            // Devices with a null or empty serial get no push entry.
            if (sn != null && !sn.isEmpty()) {
                PushDeviceInfo pushInfo = new PushDeviceInfo(sn, info);
                // Duplicate detection depends on PushDeviceInfo's equals.
                if (!mPushVector.contains(pushInfo)) {
                    mPushVector.addElement(pushInfo);
                }
            }
        }
    }

    public void deletePushInfo(String devId) {
        // Walks backwards so that removing index i does not shift entries not yet visited; every
        // entry with this serial is removed.
        for (int i = mPushVector.size() - 1; i >= 0; i--) {
            if (devId.equals(mPushVector.get(i).getSn())) {
                mPushVector.remove(i);
            }
        }
    }

    public void updatePushInfo(String devId, SDBDeviceInfo info) {
        // Old entries are removed first, so the device ends with exactly one entry, now at the end
        // of the Vector.
        deletePushInfo(devId);
        mPushVector.addElement(new PushDeviceInfo(devId, info));
    }
}
