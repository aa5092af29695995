// Working replacement for the maker's utility library (com.mobile.utils.XUtils).
package com.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class XUtils {

    /** A device serial number: 8 to 32 letters and digits (an IP address or host name has dots). */
    public static boolean isSn(String s) {
        return s != null && s.matches("[0-9A-Za-z]{8,32}");
    }

    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String date2Str(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
    }

    /** The date of {@code text} read with {@code pattern}, or null if it does not match. */
    public static Date str2Date(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static int dp2px(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    /** The image at {@code path} decoded no larger than needed for w x h, or null. */
    public static Bitmap dealBitmapAdaptationSize(String path, int w, int h) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (w > 0 && h > 0 && o.outWidth / (sample * 2) >= w && o.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    /** The root under which the app keeps its pictures and videos. */
    public static String getMediaPath(Context ctx) {
        File dir = ctx.getExternalFilesDir(null);
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** This install's token for the maker's own push channel, made once and kept. */
    public static synchronized String getPushToken(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("push_token", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        return token;
    }
}
