// Plain stand-in for the maker's push and alarm-message server.
package com.lib.Mps;

import com.lib.FunSDK;
import com.lib.StandInData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.lib.StandInData.array;
import static com.lib.StandInData.device;
import static com.lib.StandInData.post;
import static com.lib.StandInData.put;

/**
 * Plain stand-in for the maker's push and alarm-message server, answering from the data file
 * (format in FunSDK): linking, the alarm messages of a device with their pictures and videos, and
 * the alarm pushes of linked devices (each "push" alarm once, as 6007, to the app's push receiver:
 * the user that registered the phone's token with Init, whichever user made the link).
 */
public class MpsClient {

    /** Test hook: gives or takes a device's (paid) cloud storage service. */
    public static void setCloudServiceForTest(String devId, boolean on) {
        JSONObject d = device(devId);
        if (d != null) {
            put(d, "_cloudService", on);
        }
    }

    public static int Init(int user, byte[] smcInitInfo, int pushType) {
        put(StandInData.data(), "_pushReceiver", user);
        return 0;
    }

    public static int LinkDev(int user, String devId, String loginName, String loginPwd, int seq) {
        return link(user, devId, seq);
    }

    public static int LinkDevEx(int user, String devId, String p3, String p4, String devName, String p6, int seq) {
        return link(user, devId, seq);
    }

    private static int link(int user, String devId, int seq) {
        JSONObject d = device(devId);
        post(user, 6000, d != null ? 0 : -10001, 0, devId, null, seq);
        int receiver = StandInData.data().optInt("_pushReceiver");
        if (d != null) {
            put(d, "_linked", true);
            for (JSONObject a : alarms(d)) {
                if (receiver != 0 && a.optBoolean("push") && !a.optBoolean("_pushed")) {
                    put(a, "_pushed", true);
                    post(500, receiver, 6007, 0, 0, devId, StandInData.bytes(StandInData.alarmJson(devId, a).toString()), seq, 0);
                }
            }
        }
        return 0;
    }

    public static int LinkDevsBatch(int user, String p2, String p3, String p4, String p5, String p6, String p7, int seq) {
        return 0;
    }

    public static int UnlinkDev(int user, String devId, int seq) {
        JSONObject d = device(devId);
        if (d != null) {
            d.remove("_linked");
        }
        post(user, 6001, 0, 0, devId, null, seq);
        return 0;
    }

    public static int UnlinkDevAbnormal(int user, String devId, String token, int seq) {
        return UnlinkDev(user, devId, seq);
    }

    public static int UnLinkDevsBatch(int user, String devIds, String token, int p4, int seq) {
        for (String sn : devIds.split(";")) {
            JSONObject d = device(sn);
            if (d != null) {
                d.remove("_linked");
            }
        }
        post(user, 6020, 0, 0, devIds, null, seq);
        return 0;
    }

    /** An alarm another push channel carried ({"SerialNumber": sn, "AlarmInfo": {...}}): 6008 with it, str the serial. */
    public static int OnRecvAlarmJsonData(int user, String json, int seq) {
        String sn = "";
        try {
            sn = new JSONObject(json).optString("SerialNumber");
        } catch (Exception e) {
            // not JSON: no serial
        }
        post(user, 6008, 0, 0, sn, StandInData.bytes(json), seq);
        return 0;
    }

    /** The device's alarms, each given a decimal id (the server's next message number) once. */
    private static List<JSONObject> alarms(JSONObject d) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = array(d, "alarms");
        for (int i = 0; i < a.length(); i++) {
            JSONObject e = a.optJSONObject(i);
            if (!e.has("id")) {
                int n = StandInData.data().optInt("_lastAlarmId") + 1;
                put(StandInData.data(), "_lastAlarmId", n);
                put(e, "id", String.valueOf(n));
            }
            out.add(e);
        }
        return out;
    }

    /** An alarm as the server keeps it: {"ID", "AlarmInfo": {...}, "PicSize", "VideoInfo"}. */
    private static JSONObject message(String devId, JSONObject a) {
        JSONObject m = StandInData.alarmJson(devId, a);
        put(m, "ID", a.optString("id"));
        put(m, "PicSize", a.optBoolean("pic") ? 4096 : 0);
        if (a.optBoolean("video")) {
            JSONObject v = new JSONObject();
            put(v, "Length", a.optInt("videoLength", 10));
            put(m, "VideoInfo", v);
        }
        return m;
    }

    private static JSONObject find(String devId, String json) {
        JSONObject d = device(devId);
        String id = "";
        try {
            id = new JSONObject(json).optString("ID");
        } catch (Exception e) {
            // no id: not found
        }
        for (JSONObject a : d == null ? new ArrayList<JSONObject>() : alarms(d)) {
            if (a.optString("id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** Alarms of channel chn (-1 all) from start to end ("yyyy-MM-dd HH:mm:ss"), newest first: 6003, str a JSON array. */
    public static int SearchAlarmInfo(int user, String devId, int chn, String startTime, String endTime, int maxCount, int seq) {
        JSONObject d = device(devId);
        if (d == null) {
            post(user, 6003, -10001, 0, "[]", null, seq);
            return 0;
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : alarms(d)) {
            String t = StandInData.alarmTime(a);
            if ((chn < 0 || a.optInt("chn") == chn) && t.compareTo(startTime) >= 0 && t.compareTo(endTime) <= 0) {
                found.add(a);
            }
        }
        Collections.sort(found, (x, y) -> StandInData.alarmTime(y).compareTo(StandInData.alarmTime(x)));
        JSONArray r = new JSONArray();
        for (int i = 0; i < found.size() && i < maxCount; i++) {
            r.put(message(devId, found.get(i)));
        }
        post(user, 6003, r.length(), 0, r.toString(), null, seq);
        return 0;
    }

    /** Writes the alarm's picture (width/height > 0: its thumbnail) at path: 6004, str the path. */
    public static int DownloadAlarmImage(int user, String devId, String alarmJson, int type, String path, int width, int height, int seq) {
        JSONObject a = find(devId, alarmJson);
        boolean ok = a != null && a.optBoolean("pic") && StandInData.writeFile(path, "", 0xFF000000 | a.optString("id").hashCode());
        post(user, 6004, ok ? 0 : -11406, 0, path, null, seq);
        return 0;
    }

    /** Writes the alarm's short video at path: 6005, arg1 its length in seconds, str the path. */
    public static int DownloadAlarmVideo(int user, String devId, String alarmJson, String path, int seq) {
        JSONObject a = find(devId, alarmJson);
        boolean ok = a != null && a.optBoolean("video")
                && StandInData.writeFile(path, "stand-in alarm video " + devId + " " + a.optString("id") + "\n", 0);
        post(user, 6005, ok ? a.optInt("videoLength", 10) : -11406, 0, path, null, seq);
        return 0;
    }

    /** Deletes alarm messages ("MSG") or cloud videos ("VIDEO", by file name), ids ";"-joined: 6012. */
    public static int DeleteMediaFile(int user, String devId, String type, String ids, int seq) {
        JSONObject d = device(devId);
        int n = 0;
        if (d != null) {
            List<String> want = java.util.Arrays.asList(ids.split(";"));
            boolean msg = "MSG".equals(type);
            if (msg) {
                alarms(d);
            }
            JSONArray list = array(d, msg ? "alarms" : "cloudRecords");
            for (int i = list.length() - 1; i >= 0; i--) {
                JSONObject e = list.optJSONObject(i);
                String id = msg ? e.optString("id") : StandInData.file(e).getFileName();
                if (want.contains(id)) {
                    list.remove(i);
                    n++;
                }
            }
        }
        post(user, 6012, n > 0 ? 0 : -10001, 0, ids, null, seq);
        return 0;
    }

    /** Days of the month (of startTime) with alarm messages: 6014, str {"Dates": ["yyyy-MM-dd", ...]}. */
    public static int SearchAlarmByMoth(int user, String devId, int chn, String streamName, int startTime, int seq) {
        int[] t = new int[6];
        FunSDK.ToTime(startTime, t);
        JSONArray dates = new JSONArray();
        JSONObject d = device(devId);
        if (d != null) {
            alarms(d);
        }
        for (JSONObject e : StandInData.entries(d, "alarms", t[0], t[1], 0, chn)) {
            String day = StandInData.alarmTime(e).substring(0, 10);
            if (!dates.toString().contains(day)) {
                dates.put(day);
            }
        }
        JSONObject r = new JSONObject();
        put(r, "Dates", dates);
        post(user, 6014, d != null ? dates.length() : -10001, 0, r.toString(), null, seq);
        return 0;
    }
}
