/*
 * Keeps one SPUtil per application context and reads and writes typed values in the private
 * "settings" preferences file. getInstance builds a new instance when it is called with a
 * different application. Getters return the given default when the key is absent. Setters use
 * apply(), so later reads see the value at once while the disk write runs in the background.
 */
package com.mobile.myeye.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept in one SharedPreferences file. */
public class SPUtil {
    private static SPUtil sInstance;
    private final Context mApp;
    private final SharedPreferences mSp;

    private SPUtil(Context app) {
        mApp = app;
        mSp = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtil getInstance(Context ctx) {
        // Keying on the application context means the singleton never holds an Activity that was
        // passed in as ctx.
        Context app = ctx.getApplicationContext();
        // A new application (each Robolectric test has one) gets its own preferences.
        if (sInstance == null || sInstance.mApp != app) {
            sInstance = new SPUtil(app);
        }
        return sInstance;
    }

    public boolean getSettingParam(String key, boolean def) {
        return mSp.getBoolean(key, def);
    }

    public int getSettingParam(String key, int def) {
        return mSp.getInt(key, def);
    }

    public String getSettingParam(String key, String def) {
        return mSp.getString(key, def);
    }

    public void setSettingParam(String key, boolean v) {
        mSp.edit().putBoolean(key, v).apply();
    }

    public void setSettingParam(String key, int v) {
        mSp.edit().putInt(key, v).apply();
    }

    public void setSettingParam(String key, String v) {
        mSp.edit().putString(key, v).apply();
    }
}
