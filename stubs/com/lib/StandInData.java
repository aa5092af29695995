// Plain stand-in for the SDK's plumbing shared by FunSDK.
package com.lib;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.basic.G;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Plain stand-in for the SDK's plumbing shared by FunSDK, MpsClient and CloudDirectory: the
 * registered result handlers, the reply poster (main looper) and the data file (format in
 * FunSDK's comment). The file is read again when the system property "funsdk.data" or the file
 * changes; everything the calls change (configs, passwords, lists) lives in the loaded data.
 */
public final class StandInData {
    private static final Map<Integer, IFunSDKResult> sUsers = new HashMap<>();
    private static final java.util.Set<Integer> sCancelled = new java.util.HashSet<>();
    private static final Map<Integer, Player> sPlayers = new HashMap<>();
    private static int sNextId = 1;
    private static JSONObject sData;
    private static String sLoadedKey;

    private StandInData() {
    }

    public static synchronized int register(int oldId, IFunSDKResult cb) {
        int id = oldId > 0 && sUsers.containsKey(oldId) ? oldId : sNextId++;
        sUsers.put(id, cb);
        return id;
    }

    public static synchronized void unregister(int id) {
        sUsers.remove(id);
    }

    public static void post(int user, int what, int arg1, int arg2, String str, byte[] pData, int seq) {
        post(0, user, what, arg1, arg2, str, pData, seq, 0);
    }

    /** Delivers a reply on the main looper to the handler registered under user at that time. */
    public static void post(long delayMs, int user, int what, int arg1, int arg2, String str, byte[] pData,
                            int seq, int sender) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            IFunSDKResult cb;
            synchronized (StandInData.class) {
                cb = sCancelled.contains(sender) ? null : sUsers.get(user);
            }
            if (cb == null) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            MsgContent ex = new MsgContent();
            ex.str = str;
            ex.pData = pData;
            ex.seq = seq;
            ex.sender = sender;
            cb.OnFunSDKResult(msg, ex);
        }, delayMs);
    }

    /** Runs r later unless handle was cancelled by then. */
    public static void later(long delayMs, int handle, Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!sCancelled.contains(handle)) {
                r.run();
            }
        }, delayMs);
    }

    /** Drops the replies still pending for a player, download or other handle. */
    public static synchronized void cancel(int handle) {
        sCancelled.add(handle);
        sPlayers.remove(handle);
    }

    public static synchronized void player(int handle, int user, String devId) {
        Player p = new Player();
        p.user = user;
        p.devId = devId;
        sPlayers.put(handle, p);
    }

    public static synchronized Player player(int handle) {
        return sPlayers.get(handle);
    }

    /** A playing media handle: who gets its replies, and the local recording's path. */
    public static class Player {
        public int user;
        public String devId;
        public String recordPath;
    }

    /** The loaded data file, read again when the property or the file changed. */
    public static synchronized JSONObject data() {
        File f = new File(System.getProperty("funsdk.data", "stubs/funsdk-sample.json"));
        String key = f.getAbsolutePath() + ":" + f.lastModified() + ":" + f.length();
        if (!key.equals(sLoadedKey)) {
            try {
                sData = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                sData = new JSONObject();
            }
            sLoadedKey = key;
        }
        return sData;
    }

    /** Array member of o, created empty when missing. */
    public static JSONArray array(JSONObject o, String name) {
        JSONArray a = o.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            try {
                o.put(name, a);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return a;
    }

    /** Object member of o, created empty when missing. */
    public static JSONObject object(JSONObject o, String name) {
        JSONObject c = o.optJSONObject(name);
        if (c == null) {
            c = new JSONObject();
            put(o, name, c);
        }
        return c;
    }

    public static void put(JSONObject o, String name, Object value) {
        try {
            o.put(name, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject device(String sn) {
        JSONArray devs = array(data(), "devices");
        for (int i = 0; i < devs.length(); i++) {
            JSONObject d = devs.optJSONObject(i);
            if (d != null && d.optString("sn").equals(sn)) {
                return d;
            }
        }
        return null;
    }

    /** 0 when the device answers a logged-in call, else -11307 (offline/unknown) or -11301. */
    public static int login(String sn) {
        JSONObject d = device(sn);
        if (d == null || !d.optBoolean("online", true)) {
            return -11307;
        }
        String pwd = d.has("localPassword") ? d.optString("localPassword")
                : d.optString("savedPassword", d.optString("password"));
        return pwd.equals(d.optString("password")) ? 0 : -11301;
    }

    /** The day an entry belongs to: "date" (yyyy-MM-dd) or "daysAgo" (0 = today). */
    public static Calendar day(JSONObject e) {
        Calendar c = Calendar.getInstance();
        String date = e.optString("date");
        if (date.length() >= 10) {
            c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
                    Integer.parseInt(date.substring(8, 10)));
        } else {
            c.add(Calendar.DAY_OF_MONTH, -e.optInt("daysAgo"));
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Seconds of day of "HH:mm:ss". */
    public static int secs(String hms) {
        String[] p = hms.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + (p.length > 2 ? Integer.parseInt(p[2]) : 0);
    }

    /** Entries of the device's list that fall on year/month(1-12)/day (day 0: any day of that month) and channel (-1: any). */
    public static List<JSONObject> entries(JSONObject dev, String list, int y, int m, int d, int chn) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = dev == null ? new JSONArray() : array(dev, list);
        for (int i = 0; i < a.length(); i++) {
            JSONObject e = a.optJSONObject(i);
            Calendar c = day(e);
            if (c.get(Calendar.YEAR) == y && c.get(Calendar.MONTH) + 1 == m
                    && (d == 0 || c.get(Calendar.DAY_OF_MONTH) == d) && (chn < 0 || e.optInt("chn") == chn)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Text as a 0-terminated C string. */
    public static byte[] bytes(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        byte[] r = new byte[b.length + 1];
        System.arraycopy(b, 0, r, 0, b.length);
        return r;
    }

    /** Writes a small placeholder file: a solid image for .jpg/.png paths, else the text. */
    public static boolean writeFile(String path, String text, int color) {
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(f)) {
            String p = path.toLowerCase();
            if (p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png")) {
                Bitmap b = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
                b.eraseColor(color);
                b.compress(p.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
    /** {"AlarmInfo": {...}} of an alarm entry, as pushes carry it. */
    public static JSONObject alarmJson(String devId, JSONObject a) {
        JSONObject i = new JSONObject();
        put(i, "SerialNumber", devId);
        put(i, "Channel", a.optInt("chn"));
        put(i, "Event", a.optString("event", "VideoMotion"));
        put(i, "ExtInfo", a.optString("extInfo"));
        put(i, "StartTime", alarmTime(a));
        put(i, "ID", a.optString("id"));
        JSONObject o = new JSONObject();
        put(o, "AlarmInfo", i);
        return o;
    }

    /** "yyyy-MM-dd HH:mm:ss" of an entry's day and its "time" (or "start"). */
    public static String alarmTime(JSONObject e) {
        Calendar c = day(e);
        c.add(Calendar.SECOND, secs(e.optString("time", e.optString("start", "00:00:00"))));
        return String.format(Locale.ENGLISH, "%tF %<tT", c);
    }

    /** A record entry as a file struct (size in KB: 8 per second). */
    public static H264_DVR_FILE_DATA file(JSONObject e) {
        H264_DVR_FILE_DATA f = new H264_DVR_FILE_DATA();
        Calendar day = day(e);
        int s = secs(e.optString("start")), t = secs(e.optString("end"));
        for (H264_DVR_FILE_DATA.SystemTime st : new H264_DVR_FILE_DATA.SystemTime[]{f.st_3_beginTime, f.st_4_endTime}) {
            int x = st == f.st_3_beginTime ? s : t;
            st.st_0_year = day.get(Calendar.YEAR);
            st.st_1_month = day.get(Calendar.MONTH) + 1;
            st.st_2_day = day.get(Calendar.DAY_OF_MONTH);
            st.st_3_hour = x / 3600;
            st.st_4_minute = x / 60 % 60;
            st.st_5_second = x % 60;
        }
        f.st_0_ch = e.optInt("chn");
        f.st_1_size = Math.max(t - s, 0) * 8;
        G.SetValue(f.st_2_fileName, String.format(Locale.ENGLISH, "/idea0/%tF/%03d/%s-%s[R][@%x].h264", day,
                f.st_0_ch, e.optString("start").replace(':', '.'), e.optString("end").replace(':', '.'), s));
        return f;
    }

}
