// Plain stand-in for the maker's SDK (cameras, recorders, cloud sign-in); the data-file format is below.
package com.lib;

import android.app.Application;

import com.basic.G;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_ALARM_INFO;
import com.lib.sdk.struct.SDK_ChannelNameConfigAll;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.lib.StandInData.array;
import static com.lib.StandInData.bytes;
import static com.lib.StandInData.data;
import static com.lib.StandInData.device;
import static com.lib.StandInData.login;
import static com.lib.StandInData.object;
import static com.lib.StandInData.post;
import static com.lib.StandInData.put;

/**
 * Plain stand-in for the maker's SDK (cameras, recorders, the maker's cloud sign-in). Every call
 * answers later on the main looper to the handler registered under the id it was given
 * (GetId/RegUser), computed from a JSON data file: the system property "funsdk.data" names it,
 * default stubs/funsdk-sample.json (relative to the working directory). Format:
 * <pre>
 * { "accounts": [ {"name": "demo", "password": "demo123", "devices": ["SN1", ...]} ],
 *   "local": ["SN1", ...],                      devices of the local (phone) login
 *   "devices": [ {
 *     "sn": "SN1", "name": "Door", "user": "admin", "password": "the device's password",
 *     "savedPassword": "what the list holds (default: password; another value gives -11301)",
 *     "type": 0, "port": 34567, "online": true, "searched": false (found by LAN search; the direct login's list),
 *     "stateError": -10005 (the state query fails with it),
 *     "mainStream": true (false: main stream refused, -400010), "connectType": 0 (reply arg2),
 *     "mixedChannel": -1, "channels": ["CAM01", ...] (default one channel),
 *     "abilities": {"OtherFunction/SupportWarnWeakPWD": 1, ...}          GetDevAbility
 *     "serverAbilities": {"dev.pass.security": 1, "xmc.service.support": true, ...}
 *                                    (xmc.css.* answer none unless MpsClient.setCloudServiceForTest)
 *     "configs": {"SystemFunction": {...}, "Camera.WhiteLight.[0]": {...}, "QuestionDelivery": [...],
 *                 "GetSafetyQuestion": {...}, "GetSafetyAbility": {...}, ...}
 *                 configs and command answers by name (SystemInfo is made from the device when absent)
 *     "records": [ {"daysAgo": 0 | "date": "2026-12-01", "chn": 0, "start": "08:00:00",
 *                   "end": "08:30:00", "stream": 0 main / 1 sub (absent: both)} ],
 *     "cloudRecords": [ same form, the cloud's recordings (need the cloud service) ],
 *     "alarms": [ {"id": "101", "daysAgo": 0, "time": "09:15:00", "chn": 0, "event": "VideoMotion",
 *                  "eventCode": 4 (LAN alarm struct), "pic": true, "video": true, "videoLength": 10,
 *                  "push": true (6007 to Init's user after a link), "lan": true (5132 after DevSetAttrAlarm 1),
 *                  "extInfo": ""} ] } ] }
 * </pre>
 * Failures (negative arg1): -11301 wrong device password, -11307 device offline or unknown (or
 * none found by a direct login), -400010 no record / main stream refused, -11406 config or
 * command the device lacks, -10001 unknown account or device not in the list, -10002 wrong
 * account password, -10003 device already in the list.
 * Replies: SysGetDevList 5000 (arg1 the count, pData SDBDeviceInfo structs), SysAddDevice 5004,
 * SysChangeDevInfo 5005, SysDeleteDev 5006, SysGetDevState 5009 per serial, DevGetChnName 5100,
 * DevFindFile 5101, DevGetConfigByJson 5128 / DevSetConfigByJson 5129 / DevCmdGeneral 5131 /
 * DevConfigJsonNotLogin 5150 (pData {"Name": name, "Ret": 100, name: value}), alarm pushes
 * (MpsClient) 6000/6001/6020/6007, alarm messages 6003/6004/6005/6012/6014, cloud days 6201 and
 * files 6204 (CloudDirectory). QR share codes of the stand-in are Base64 of the plain text.
 * Most replies are posted at once; these come later on the main looper's clock: 5516 and 5504
 * after 100 ms, the alarm pushes 6007 and 5132 after 500 ms, download progress 300 ms apart.
 * Media (no frames; sender = player handle): 5501 play started (arg1 < 0 failure), 5516 buffer
 * end (picture shows), 5504 play time (str "yyyy-MM-dd HH:mm:ss", record players), 5503 a
 * snapshot or local recording written (str its path). File download: 5116 start, 5117 progress
 * (arg1 %), 5118 written.
 */
public class FunSDK {
    private static int sNextHandle = 1000;

    public static String TS(String key) {
        // Returns the key unchanged, where the SDK returns the translated text for it.
        return key;
    }

    public static int GetId(int oldId, IFunSDKResult cb) {
        return StandInData.register(oldId, cb);
    }

    public static int RegUser(IFunSDKResult cb) {
        return StandInData.register(0, cb);
    }

    public static void UnRegUser(int user) {
        StandInData.unregister(user);
    }

    public static int Init(int p, byte[] initParam) {
        // Always returns 0 and sets nothing up, unlike the SDK's native initialization.
        return 0;
    }

    public static void SetApplication(Application app) {
    }

    public static int XMCloundPlatformInit(String uuid, String appKey, String appSecret, int moveCard) {
        return 0;
    }

    public static int SetFunStrAttr(int attr, String value) {
        // Ignores the attribute and returns 0, where the SDK applies it.
        return 0;
    }

    public static int SetIntAttr(int user, int attr, int value) {
        return 0;
    }

    public static int MyUnInitNetSDK() {
        return 0;
    }

    /** Cloud login mode: SysGetDevList then signs in to an account of the data file. */
    public static int SysInitNet(String hosts, int port) {
        data().remove("_mode");
        return 0;
    }

    /** Local login mode: SysGetDevList then lists the data file's "local" devices. */
    public static int SysInitLocal(String dbPath) {
        put(data(), "_mode", "local");
        return 0;
    }

    /** Direct login mode (the phone on a device's own Wi-Fi): SysGetDevList then lists the "searched" devices. */
    public static int SysInitAP() {
        put(data(), "_mode", "direct");
        return 0;
    }

    /** The serials of the logged-in list (empty before a login). */
    private static JSONArray list() {
        JSONArray a = data().optJSONArray("_list");
        return a == null ? new JSONArray() : a;
    }

    private static int indexIn(JSONArray a, String sn) {
        for (int i = 0; i < a.length(); i++) {
            if (a.optString(i).equals(sn)) {
                return i;
            }
        }
        return -1;
    }

    private static SDBDeviceInfo info(JSONObject d) {
        SDBDeviceInfo info = new SDBDeviceInfo();
        G.SetValue(info.st_0_Devmac, d.optString("sn"));
        G.SetValue(info.st_1_Devname, d.optString("name", d.optString("sn")));
        G.SetValue(info.st_4_loginName, d.optString("user", "admin"));
        G.SetValue(info.st_5_loginPsw, d.optString("savedPassword", d.optString("password")));
        info.st_6_nDMZTcpPort = d.optInt("port", 34567);
        info.st_7_nType = d.optInt("type");
        return info;
    }

    /** Cloud, local or direct login (after SysInitNet, SysInitLocal, SysInitAP): 5000 with the list's structs. */
    public static int SysGetDevList(int user, String userName, String pwd, int seq) {
        JSONObject root = data();
        JSONArray sns = null;
        int err = -10001;
        String mode = root.optString("_mode");
        if (mode.equals("local")) {
            sns = array(root, "local");
        } else if (mode.equals("direct")) {
            JSONArray devices = array(root, "devices");
            JSONArray found = new JSONArray();
            for (int i = 0; i < devices.length(); i++) {
                if (devices.optJSONObject(i).optBoolean("searched")) {
                    found.put(devices.optJSONObject(i).optString("sn"));
                }
            }
            // No device found on the network: as for a device that does not answer.
            err = -11307;
            sns = found.length() > 0 ? found : null;
        } else {
            JSONArray accounts = array(root, "accounts");
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject a = accounts.optJSONObject(i);
                if (a.optString("name").equals(userName)) {
                    err = -10002;
                    if (a.optString("password").equals(pwd)) {
                        sns = array(a, "devices");
                    }
                }
            }
        }
        if (sns == null) {
            post(user, 5000, err, 0, userName, null, seq);
            return 0;
        }
        put(root, "_list", sns);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = 0;
        for (int i = 0; i < sns.length(); i++) {
            JSONObject d = device(sns.optString(i));
            if (d != null) {
                byte[] b = G.ObjToBytes(info(d));
                out.write(b, 0, b.length);
                n++;
            }
        }
        post(user, 5000, n, 0, userName, out.toByteArray(), seq);
        return 0;
    }

    /** One 5009 per serial of "sn1;sn2;": arg1 1 online, 0 offline or unknown. */
    public static int SysGetDevState(int user, String devIds, int seq) {
        for (String sn : devIds.split(";")) {
            if (!sn.isEmpty()) {
                JSONObject d = device(sn);
                post(user, 5009, d != null && d.has("stateError") ? d.optInt("stateError") : d != null && d.optBoolean("online", true) ? 1 : 0, 0, sn, null, seq);
            }
        }
        return 0;
    }

    public static int SysDeleteDev(int user, String devId, String p3, String p4, int seq) {
        int i = indexIn(list(), devId);
        if (i >= 0) {
            list().remove(i);
        }
        post(user, 5006, i >= 0 ? 0 : -10001, 0, devId, null, seq);
        return 0;
    }

    /** Saves a list entry's name, user and password (an SDBDeviceInfo struct): 5005. */
    public static int SysChangeDevInfo(int user, byte[] devInfo, String p3, String p4, int seq) {
        SDBDeviceInfo info = new SDBDeviceInfo();
        G.BytesToObj(info, devInfo);
        String sn = G.ToString(info.st_0_Devmac);
        JSONObject d = indexIn(list(), sn) >= 0 ? device(sn) : null;
        if (d != null) {
            put(d, "name", G.ToString(info.st_1_Devname));
            put(d, "user", G.ToString(info.st_4_loginName));
            put(d, "savedPassword", G.ToString(info.st_5_loginPsw));
            d.remove("localPassword");
        }
        post(user, 5005, d != null ? 0 : -10001, 0, sn, null, seq);
        return 0;
    }

    /**
     * Adds a device (an SDBDeviceInfo struct) to the logged-in list: 5004 with the stored struct.
     * A serial the data lacks joins as an offline one-channel device.
     */
    public static int SysAddDevice(int user, byte[] devInfo, String p3, String p4, int seq) {
        SDBDeviceInfo info = new SDBDeviceInfo();
        G.BytesToObj(info, devInfo);
        String sn = G.ToString(info.st_0_Devmac);
        if (data().optJSONArray("_list") == null || indexIn(list(), sn) >= 0) {
            post(user, 5004, data().optJSONArray("_list") == null ? -10001 : -10003, 0, sn, null, seq);
            return 0;
        }
        JSONObject d = device(sn);
        if (d == null) {
            d = new JSONObject();
            put(d, "sn", sn);
            put(d, "online", false);
            array(data(), "devices").put(d);
        }
        String name = G.ToString(info.st_1_Devname);
        put(d, "name", name.isEmpty() ? d.optString("name", sn) : name);
        put(d, "user", G.ToString(info.st_4_loginName));
        put(d, "savedPassword", G.ToString(info.st_5_loginPsw));
        list().put(sn);
        post(user, 5004, 0, 0, sn, G.ObjToBytes(info(d)), seq);
        return 0;
    }

    /**
     * The server's abilities of the device named in the request ({"sn", "caps": [...]}): 5073, str
     * JSON of each asked key (false when the data lacks it), pData the serial.
     */
    public static int SysGetDevAbilitySetFromServer(int user, String json, int seq) {
        try {
            JSONObject q = new JSONObject(json);
            String sn = q.optString("sn");
            JSONObject d = device(sn);
            if (d == null) {
                post(user, 5073, -10001, 0, "", bytes(sn), seq);
                return 0;
            }
            JSONObject abilities = d.optJSONObject("serverAbilities");
            JSONObject r = new JSONObject();
            JSONArray caps = q.optJSONArray("caps");
            for (int i = 0; caps != null && i < caps.length(); i++) {
                String k = caps.optString(i);
                Object v = abilities == null ? null : abilities.opt(k);
                r.put(k, v == null || k.startsWith("xmc.css.") && !d.optBoolean("_cloudService") ? false : v);
            }
            post(user, 5073, 0, 0, r.toString(), bytes(sn), seq);
        } catch (Exception e) {
            post(user, 5073, -10001, 0, "", null, seq);
        }
        return 0;
    }

    public static int DevSetLocalPwd(String devId, String user, String pwd) {
        JSONObject d = device(devId);
        if (d != null) {
            put(d, "localPassword", pwd == null ? "" : pwd);
        }
        return 0;
    }

    /** The password the SDK uses for the device ("" = empty password). */
    public static String DevGetLocalPwd(String devId) {
        JSONObject d = device(devId);
        if (d == null) {
            return null;
        }
        return d.has("localPassword") ? d.optString("localPassword") : d.optString("savedPassword", d.optString("password"));
    }

    public static int DevIsSearched(String devId, byte[] out) {
        JSONObject d = device(devId);
        if (d == null || !d.optBoolean("searched")) {
            return 0;
        }
        byte[] b = G.ObjToBytes(info(d));
        System.arraycopy(b, 0, out, 0, Math.min(b.length, out.length));
        return 1;
    }

    public static int GetDevAbility(String devId, String abilityPath) {
        JSONObject d = device(devId);
        JSONObject a = d == null ? null : d.optJSONObject("abilities");
        return a == null ? 0 : a.optInt(abilityPath);
    }

    public static int GetDSSMixedChannel(String devId, int p) {
        JSONObject d = device(devId);
        return d == null ? -1 : d.optInt("mixedChannel", -1);
    }

    /** Known once the device has answered a logged-in call; 0 before. */
    public static int GetDevChannelCount(String devId) {
        JSONObject d = device(devId);
        return d != null && d.optBoolean("_connected") ? channels(d).length() : 0;
    }

    private static JSONArray channels(JSONObject d) {
        JSONArray c = d.optJSONArray("channels");
        return c != null && c.length() > 0 ? c : new JSONArray().put("CAM01");
    }

    /** Login check for a device call; marks the device connected on success. */
    private static int connect(String devId) {
        int r = login(devId);
        if (r == 0) {
            put(device(devId), "_connected", true);
        }
        return r;
    }

    private static int arg2(String devId) {
        JSONObject d = device(devId);
        return d == null ? 0 : d.optInt("connectType");
    }

    /** A device's config or command answer: channel form "name.[chn]" first. */
    private static Object config(JSONObject d, String name, int chn) {
        JSONObject c = object(d, "configs");
        Object v = chn >= 0 ? c.opt(name + ".[" + chn + "]") : null;
        v = v != null ? v : c.opt(name);
        if (v == null && "SystemInfo".equals(name)) {
            JSONObject s = new JSONObject();
            put(s, "SerialNo", d.optString("sn"));
            put(s, "HardWare", d.optString("hardware", "StandIn"));
            put(s, "SoftWareVersion", d.optString("software", "V1.0"));
            put(s, "VideoInChannel", channels(d).length());
            v = s;
        }
        return v;
    }

    private static byte[] answer(String name, Object value) {
        JSONObject r = new JSONObject();
        put(r, "Name", name);
        put(r, "Ret", 100);
        put(r, "SessionID", "0x00000001");
        if (value != null) {
            put(r, name, value);
        }
        return bytes(r.toString());
    }

    /** Answers a config or command read: what, arg1 (> 0 the length on success) and pData. */
    private static void read(int user, int what, String devId, String name, int chn, int seq, boolean needLogin) {
        int r = needLogin ? connect(devId) : login(devId) == -11307 ? -11307 : 0;
        Object v = r == 0 ? config(device(devId), name, chn) : null;
        if (r == 0 && v == null) {
            r = -11406;
        }
        byte[] b = r == 0 ? answer(name, v) : null;
        post(user, what, r == 0 ? b.length : r, arg2(devId), name, b, seq);
    }

    /**
     * Stores what a set gives: the JSON's own "Name" member (or name, with ".[chn]"), 5129 or 5131.
     * "ModifyPassword" ({"UserName", "PassWord", "NewPassWord"}) changes the device's password.
     */
    private static void write(int user, int what, String devId, String name, String json, int chn, int seq) {
        int r = connect(devId);
        if (r == 0) {
            try {
                JSONObject o = new JSONObject(json);
                String key = o.optString("Name", name);
                if (chn >= 0 && !key.contains(".[")) {
                    key = key + ".[" + chn + "]";
                }
                Object v = o.opt(o.optString("Name", name));
                JSONObject d = device(devId);
                if ("ModifyPassword".equals(key)) {
                    JSONObject m = (JSONObject) v;
                    r = m.optString("PassWord").equals(d.optString("password")) ? 0 : -11301;
                    put(d, "password", r == 0 ? m.optString("NewPassWord") : d.optString("password"));
                } else {
                    put(object(d, "configs"), key, v != null ? v : o);
                }
            } catch (Exception e) {
                r = -11406;
            }
        }
        post(user, what, r, arg2(devId), name, r == 0 ? answer(name, null) : null, seq);
    }

    public static int DevGetConfigByJson(int user, String devId, String cmdName, int bufLen, int chn, int timeoutMs, int seq) {
        read(user, 5128, devId, cmdName, chn, seq, true);
        return 0;
    }

    public static int DevSetConfigByJson(int user, String devId, String cmdName, String json, int chn, int timeoutMs, int seq) {
        write(user, 5129, devId, cmdName, json, chn, seq);
        return 0;
    }

    /** Commands: OPSCalendar is answered from the records; one with data stores it; one without reads it. */
    public static int DevCmdGeneral(int user, String devId, int cmdId, String cmdName, int chnOrFlag, int timeoutMs, byte[] data, int len, int seq) {
        if ("OPSCalendar".equals(cmdName)) {
            int r = connect(devId);
            byte[] b = null;
            if (r == 0) {
                JSONObject q = null;
                try {
                    q = new JSONObject(G.ToStringJson(data)).optJSONObject(cmdName);
                } catch (Exception e) {
                    // no query: no days
                }
                long mask = 0;
                for (JSONObject e : q == null ? new java.util.ArrayList<JSONObject>()
                        : StandInData.entries(device(devId), "records", q.optInt("Year"), q.optInt("Month"), 0, -1)) {
                    mask |= 1L << (StandInData.day(e).get(Calendar.DAY_OF_MONTH) - 1);
                }
                JSONObject m = new JSONObject();
                put(m, "Mask", mask);
                b = answer(cmdName, m);
            }
            post(user, 5131, r == 0 ? b.length : r, arg2(devId), cmdName, b, seq);
        } else if (data != null && data.length > 0) {
            write(user, 5131, devId, cmdName, G.ToStringJson(data), -1, seq);
        } else {
            read(user, 5131, devId, cmdName, -1, seq, true);
        }
        return 0;
    }

    /** GetSafetyQuestion answers the questions last saved in General.PwdSafety, when there are. */
    public static int DevConfigJsonNotLogin(int user, String devId, String cmdName, String json, int cmdId, int chn, int p7, int timeoutMs, int seq) {
        JSONObject c = device(devId) == null ? null : device(devId).optJSONObject("configs");
        JSONObject pwdSafety = c == null ? null : c.optJSONObject("General.PwdSafety");
        JSONArray saved = pwdSafety == null ? null : pwdSafety.optJSONArray("PwdReset");
        if ("GetSafetyQuestion".equals(cmdName) && saved != null) {
            JSONArray q = new JSONArray();
            for (int i = 0; i < saved.length(); i++) {
                q.put(array(c, "QuestionDelivery").optString(saved.optJSONObject(i).optInt("QuestionIndex")));
            }
            put(object(c, "GetSafetyQuestion"), "Question", q);
        }
        read(user, 5150, devId, cmdName, chn, seq, false);
        return 0;
    }

    /** 5100: arg1 the channel count, pData an SDK_ChannelNameConfigAll struct. */
    public static int DevGetChnName(int user, String devId, String devUser, String pwd, int seq) {
        int r = connect(devId);
        byte[] b = null;
        if (r == 0) {
            JSONArray c = channels(device(devId));
            SDK_ChannelNameConfigAll all = new SDK_ChannelNameConfigAll();
            for (int i = 0; i < c.length() && i < all.st_channelTitle.length; i++) {
                G.SetValue(all.st_channelTitle[i], c.optString(i));
            }
            b = G.ObjToBytes(all);
            r = c.length();
        }
        post(user, 5100, r, arg2(devId), devId, b, seq);
        return 0;
    }

    /** Alarm listening on the LAN: 5110 (arg2 the new state); switching on sends the "lan" alarms as 5132. */
    public static int DevSetAttrAlarm(int user, String devId, int attr, byte[] value, int len, int p6, int timeoutMs, int seq) {
        int r = connect(devId);
        int on = value != null && value.length > 0 ? value[0] : 0;
        post(user, 5110, r, on, devId, null, seq);
        if (r == 0 && on > 0) {
            JSONArray alarms = array(device(devId), "alarms");
            for (int i = 0; i < alarms.length(); i++) {
                JSONObject a = alarms.optJSONObject(i);
                if (a.optBoolean("lan")) {
                    SDK_ALARM_INFO s = new SDK_ALARM_INFO();
                    s.st_0_nChannel = a.optInt("chn");
                    s.st_1_iEvent = a.optInt("eventCode");
                    byte[] st = G.ObjToBytes(s);
                    byte[] js = bytes(StandInData.alarmJson(devId, a).toString());
                    byte[] b = new byte[st.length + js.length];
                    System.arraycopy(st, 0, b, 0, st.length);
                    System.arraycopy(js, 0, b, st.length, js.length);
                    post(500, user, 5132, 0, 0, devId, b, seq, 0);
                }
            }
        }
        return 0;
    }

    public static int SysCloseWXAlarmListen(int user, String devId, int seq) {
        return 0;
    }

    /** Record search of a day (H264_DVR_FINDINFO): 5101 with arg1 files as H264_DVR_FILE_DATA structs; none: -400010. */
    public static int DevFindFile(int user, String devId, byte[] findInfo, int maxCount, int timeoutMs, int seq) {
        H264_DVR_FINDINFO q = new H264_DVR_FINDINFO();
        G.BytesToObj(q, findInfo);
        int r = connect(devId);
        byte[] b = null;
        if (r == 0) {
            List<JSONObject> recs = StandInData.entries(device(devId), "records", q.st_2_startTime.st_0_dwYear,
                    q.st_2_startTime.st_1_dwMonth, q.st_2_startTime.st_2_dwDay, q.st_0_nChannelN0);
            for (int i = recs.size() - 1; i >= 0; i--) {
                if (recs.get(i).has("stream") && recs.get(i).optInt("stream") != q.st_6_StreamType) {
                    recs.remove(i);
                }
            }
            H264_DVR_FILE_DATA[] files = new H264_DVR_FILE_DATA[Math.min(recs.size(), maxCount)];
            for (int i = 0; i < files.length; i++) {
                files[i] = StandInData.file(recs.get(i));
            }
            b = G.ObjToBytes(files);
            r = files.length > 0 ? files.length : -400010;
        }
        post(user, 5101, r, arg2(devId), devId, r > 0 ? b : null, seq);
        return 0;
    }

    /** Writes a thumbnail of the device's recording at time to outPath: 5535 (str the path). */
    public static int DownloadRecordBImage(int user, String devId, int chn, int time, String outPath, int type, int seq) {
        int id = ++sNextHandle;
        int r = connect(devId);
        if (r == 0 && !StandInData.writeFile(outPath, "", 0xFF336699 + chn * 0x2020)) {
            r = -1;
        }
        post(0, user, 5535, r, 0, outPath, null, seq, id);
        return id;
    }

    public static void CancelDownloadRecordImage(String devId, int downloadId) {
        StandInData.cancel(downloadId);
    }

    public static int SetDownRBImageQueueSize(String devId, int size) {
        return 0;
    }

    /** Downloads a record file (H264_DVR_FILE_DATA) to fileName: 5116, 5117 25..75 %, 5118 when written. */
    public static int DevDowonLoadByFile(int user, String devId, byte[] fileData, String fileName, int seq) {
        int h = ++sNextHandle;
        int r = connect(devId);
        if (r < 0) {
            post(0, user, 5116, r, 0, fileName, null, seq, h);
            return h;
        }
        H264_DVR_FILE_DATA f = new H264_DVR_FILE_DATA();
        G.BytesToObj(f, fileData);
        post(0, user, 5116, 0, 0, fileName, null, seq, h);
        for (int p = 25; p < 100; p += 25) {
            post(p * 12, user, 5117, p, 0, fileName, null, seq, h);
        }
        StandInData.later(1200, h, () -> {
            boolean ok = StandInData.writeFile(fileName, "stand-in recording " + devId + " " + f.getFileName()
                    + " " + f.st_3_beginTime + " - " + f.st_4_endTime + "\n", 0);
            post(0, user, 5118, ok ? 0 : -1, 0, fileName, null, seq, h);
        });
        return h;
    }

    public static int DevStopDownLoad(int handle) {
        StandInData.cancel(handle);
        return 0;
    }

    public static Object MediaGetDecParam(String path) {
        return path != null && new File(path).isFile() ? path : null;
    }

    // ---- media: no frames, the states the players wait for ----

    private static int play(int user, String devId, int r, String start, int seq) {
        int h = ++sNextHandle;
        StandInData.player(h, user, devId);
        post(0, user, 5501, r, 0, devId, null, seq, h);
        if (r >= 0) {
            post(100, user, 5516, 0, 0, devId, null, seq, h);
            if (start != null) {
                post(100, user, 5504, 0, 0, start, null, seq, h);
            }
        }
        return h;
    }

    /** Live view; streamType 0 main, 1 sub (main refused: -400010). */
    public static int MediaRealPlay(int user, String devId, int chn, int streamType, int seq) {
        int r = connect(devId);
        JSONObject d = device(devId);
        if (r == 0 && (chn >= channels(d).length() && chn != GetDSSMixedChannel(devId, 0)
                || streamType == 0 && !d.optBoolean("mainStream", true))) {
            r = -400010;
        }
        return play(user, devId, r, null, seq);
    }

    /** Plays the recordings of the records list from absTime on; -400010 when none is left that day. */
    private static int playRecords(int user, String devId, String list, int chn, int stream, int absTime, int seq) {
        int r = connect(devId);
        String start = null;
        if (r == 0) {
            int[] t = new int[6];
            ToTime(absTime, t);
            int at = t[3] * 3600 + t[4] * 60 + t[5];
            int best = Integer.MAX_VALUE;
            for (JSONObject e : StandInData.entries(device(devId), list, t[0], t[1], t[2], chn)) {
                int from = StandInData.secs(e.optString("start")), to = StandInData.secs(e.optString("end"));
                if (to > at && Math.max(from, at) < best && (!e.has("stream") || stream < 0 || e.optInt("stream") == stream)) {
                    best = Math.max(from, at);
                }
            }
            if (best != Integer.MAX_VALUE) {
                start = String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d", t[0], t[1], t[2],
                        best / 3600, best / 60 % 60, best % 60);
            }
            r = start == null ? -400010 : 0;
        }
        return play(user, devId, r, start, seq);
    }

    /** Plays the device's recordings of the search's channel and stream from absTime (5501, 5504 time). */
    public static int MediaNetRecordPlayByTime(int user, String devId, byte[] findInfo, int absTime, int seq) {
        H264_DVR_FINDINFO q = new H264_DVR_FINDINFO();
        G.BytesToObj(q, findInfo);
        return playRecords(user, devId, "records", q.st_0_nChannelN0, q.st_6_StreamType, absTime, seq);
    }

    /** Plays the cloud's recordings (the device needs the cloud service, else -11406). */
    public static int MediaCloudRecordPlay(int user, String devId, int chn, int absTime, int seq) {
        JSONObject d = device(devId);
        if (d == null || !d.optBoolean("_cloudService")) {
            return play(user, devId, -11406, null, seq);
        }
        return playRecords(user, devId, "cloudRecords", chn, -1, absTime, seq);
    }

    public static int MediaPause(int player, int pause, int seq) {
        // Returns 0 without pausing anything, while the SDK pauses the player.
        return 0;
    }

    public static int MediaStop(int player) {
        StandInData.cancel(player);
        return 0;
    }

    public static int MediaSetSound(int player, int volume, int seq) {
        // The volume is ignored here; the SDK sets the player's sound.
        return 0;
    }

    public static int MediaSetPlaySpeed(int player, int speed, int seq) {
        // The speed is ignored here; the SDK changes the playback rate.
        return 0;
    }

    /** Seeks a record player to an absolute time: 5504 with the new time. */
    public static int MediaSeekToTime(int player, int time, int seq) {
        StandInData.Player p = StandInData.player(player);
        if (p != null) {
            int[] t = new int[6];
            ToTime(time, t);
            post(0, p.user, 5504, 0, 0, String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d",
                    t[0], t[1], t[2], t[3], t[4], t[5]), null, seq, player);
        }
        return 0;
    }

    /** Writes a placeholder picture at path: 5503 (str the path). */
    public static int MediaSnapImage(int player, String path, int seq) {
        StandInData.Player p = StandInData.player(player);
        if (p != null) {
            post(0, p.user, 5503, StandInData.writeFile(path, "", 0xFF4477AA) ? 0 : -1, 0, path, null, seq, player);
        }
        return 0;
    }

    public static int MediaStartRecord(int player, String path, int seq) {
        StandInData.Player p = StandInData.player(player);
        if (p != null) {
            p.recordPath = path;
        }
        return 0;
    }

    /** Writes a placeholder video at the path given to MediaStartRecord: 5503 (str the path). */
    public static int MediaStopRecord(int player, int seq) {
        StandInData.Player p = StandInData.player(player);
        if (p != null && p.recordPath != null) {
            boolean ok = StandInData.writeFile(p.recordPath, "stand-in local recording " + p.devId + "\n", 0);
            post(0, p.user, 5503, ok ? 0 : -1, 0, p.recordPath, null, seq, player);
            p.recordPath = null;
        }
        return 0;
    }

    /** Two-way talk (the microphone is a device: nothing is sent); a handle, 0 when the device does not answer. */
    public static int DevStarTalk(int user, String devId, int chn, int seq) {
        return connect(devId) == 0 ? ++sNextHandle : 0;
    }

    public static int DevStopTalk(int handle) {
        return 0;
    }

    // ---- plain helpers ----

    /** Absolute seconds (phone's time zone) of {Y, M (1-12), D, h, m, s}. */
    public static int ToTimeType(int[] ymdhms) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(ymdhms[0], ymdhms[1] - 1, ymdhms[2], ymdhms[3], ymdhms[4], ymdhms[5]);
        return (int) (c.getTimeInMillis() / 1000);
    }

    public static void ToTime(int time, int[] out6) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000L);
        int[] v = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        System.arraycopy(v, 0, out6, 0, Math.min(6, out6.length));
    }

    public static String DevMD5Encrypt(String plain) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's share code: Base64 of "sn=..&user=..&pwd=.."; "" when it is not one. */
    public static String DecQRCodeDevInfo(String qr) {
        String s = unbase64(qr);
        return s != null && s.contains("sn=") ? s : "";
    }

    /** The stand-in's device code: Base64 of "sn,user,pwd,type,time"; other text comes back as it is. */
    public static String DecDevInfo(String raw) {
        String s = unbase64(raw);
        return s != null && s.contains(",") ? s : raw;
    }

    private static String unbase64(String s) {
        try {
            return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
