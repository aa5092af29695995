/*
 * Assorted helpers: alarm names, download file paths, input length limits, format checks for phone
 * numbers, emails and IP addresses, link parameter parsing and language switching. Each method
 * stands alone and keeps no state.
 */
package com.mobile.myeye.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.InputFilter;

import com.lib.FunSDK;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.push.manager.XMPushManager;
import com.mobile.utils.XUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MyUtils {

    /** The text shown for a device alarm event name. */
    public static String GetAlarmType(String event) {
        if (event == null) {
            return "";
        }
        switch (event) {
            case "VideoBlind":
                return FunSDK.TS("Push_Blind");
            case "VideoLoss":
                return FunSDK.TS("Video_Loss");
            case "StorageNotExist":
                return FunSDK.TS("Storage_NotExist");
            case "StorageFailure":
                return FunSDK.TS("Storage_Failure");
            case "StorageLowSpace":
                return FunSDK.TS("Storage_LowSpace");
            case "IPCAlarm":
                return FunSDK.TS("IPC_Alarm");
            default:
                // Events not listed get their name from XMPushManager.
                return XMPushManager.getAlarmName(event);
        }
    }

    /** Where a record file of the device is saved: prefix_<the file's own name>.mp4 in the video folder. */
    public static String getDownloadFileNameByData(String prefix, H264_DVR_FILE_DATA data) {
        // Example: prefix "dev1" and file "/a/ch0_rec.h264" give the video folder plus
        // dev1_ch0_rec.mp4; a missing name gives dev1_.mp4.
        String name = data.getFileName() == null ? "" : data.getFileName();
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole instead of emptying it.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return MyEyeApplication.getPathVideo() + File.separator + prefix + "_"
                + name.replaceAll("[^0-9A-Za-z.-]", "_") + ".mp4";
    }

    /** Limits a text to maxLen bytes of UTF-8, as the device stores names. */
    public static InputFilter getFilter(final int maxLen) {
        return (source, start, end, dest, dstart, dend) -> {
            // Bytes left for the input: the limit minus the kept text before and after the
            // replaced range dstart to dend.
            int keep = maxLen - utf8Len(dest.subSequence(0, dstart)) - utf8Len(dest.subSequence(dend, dest.length()));
            int i = start;
            // Takes the longest prefix of the input that fits. Example: with limit 10 and 8 bytes
            // kept, the input "xy" fits whole, while an input of two 3-byte characters gets none.
            while (i < end && utf8Len(source.subSequence(start, i + 1)) <= keep) {
                i++;
            }
            // null tells Android to accept the input unchanged; a shorter sequence replaces it.
            return i == end ? null : source.subSequence(start, i);
        };
    }

    private static int utf8Len(CharSequence s) {
        return s.toString().getBytes(StandardCharsets.UTF_8).length;
    }

    public static String getMediaPath(Context ctx) {
        return XUtils.getMediaPath(ctx);
    }

    /** The check-code server's URL for a scanned text; its base is the "myeye.checkcode.url" setting. */
    public static String getRequestCodeUrl(Context ctx, String content) {
        // The base comes from a JVM system property, with a loopback default when it is unset.
        String base = System.getProperty("myeye.checkcode.url", "http://127.0.0.1:8089");
        // lang is the default locale's language code, for example en.
        return base + "/checkcode?content=" + content + "&lang=" + Locale.getDefault().getLanguage();
    }

    public static int getSystemBrightness(Context ctx) {
        // 125 is returned when the setting cannot be found.
        return Settings.System.getInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public static boolean isCellphone(String s) {
        // Optional leading + then 6 to 15 digits, no spaces: "+123456" passes, "12345" fails.
        return s != null && s.matches("\\+?[0-9]{6,15}");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean notEmpty(String s) {
        return !isEmpty(s);
    }

    /** The file's size in bytes, 0 when it does not exist. */
    public static long isFileExists(String path) {
        File f = path == null ? null : new File(path);
        // An existing empty file also gives 0, the same as a missing one.
        return f != null && f.isFile() ? f.length() : 0;
    }

    public static boolean isIP(String s) {
        if (s == null || !s.matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}")) {
            return false;
        }
        for (String part : s.split("\\.")) {
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLandScape(Context ctx) {
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNotificationOpened(Context ctx) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled();
    }

    public static boolean isSn(String s) {
        return XUtils.isSn(s);
    }

    /** The query parameters of a link (or of a bare "a=1&b=2" text), decoded; null for null. */
    public static Map<String, String> parseUrlParams(String url) {
        if (url == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // Without '?' indexOf gives -1, so the whole text is parsed as the query.
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Parts with no '=' or an empty name are skipped, and a repeated name keeps its last
            // value. Example: "x?a=1&b=%20c&e" gives a=1 and b=" c".
            if (eq > 0) {
                try {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    /**
     * Applies the chosen language (the "is_language_auto" setting: 0 the phone's, 1 Chinese,
     * 2 English) to the app's resources; at start it also becomes the default locale.
     */
    public static void setLanguage(Context ctx, int language, boolean setDefault) {
        Locale locale = language == 1 ? Locale.SIMPLIFIED_CHINESE : language == 2 ? Locale.ENGLISH : null;
        if (locale == null) {
            // 0 or any other value leaves the resources as they are, so a language chosen earlier
            // in this run stays in effect.
            return;
        }
        if (setDefault) {
            Locale.setDefault(locale);
        }
        Resources res = ctx.getResources();
        // Changes a copy, which updateConfiguration then applies to this context's resources.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
