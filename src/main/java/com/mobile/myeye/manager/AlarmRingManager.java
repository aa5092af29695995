/*
 * Keeps one process-wide instance that plays the default notification sound each time play is
 * called.
 */
package com.mobile.myeye.manager;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Plays the phone's notification sound when an alarm arrives.
 */
public class AlarmRingManager {
    private static AlarmRingManager sInstance;
    private final Context mContext;

    private AlarmRingManager(Context ctx) {
        // Keeps the application context, so the singleton never holds on to an activity.
        mContext = ctx.getApplicationContext();
    }

    public static synchronized AlarmRingManager getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new AlarmRingManager(ctx);
        }
        return sInstance;
    }

    public void play() {
        // Resolves a new Ringtone on every call. Nothing plays when no default notification sound
        // can be resolved.
        Ringtone ringtone = RingtoneManager.getRingtone(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
