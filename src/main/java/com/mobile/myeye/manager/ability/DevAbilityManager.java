/*
 * Holds one process-wide listener list and a Handler on the main looper. isDevAbilitySupport reads
 * the ability from FunSDK at once, then posts the boolean to every listener registered when the
 * post runs.
 */
package com.mobile.myeye.manager.ability;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lib.FunSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers device ability questions to every listener, later, on the main thread. Listeners tell
 * the answers apart by the ability string.
 */
public class DevAbilityManager {
    private static DevAbilityManager sInstance;
    private final List<OnDevAbilityListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized DevAbilityManager getInstance() {
        if (sInstance == null) {
            sInstance = new DevAbilityManager();
        }
        return sInstance;
    }

    public void addListener(OnDevAbilityListener l) {
        // Null and duplicate listeners are ignored, so each listener gets each answer once.
        if (l != null && !mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void removeListener(OnDevAbilityListener l) {
        mListeners.remove(l);
    }

    public void release() {
        mListeners.clear();
        // Also drops answers already posted but not yet run, so they reach no one.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void isDevAbilitySupport(Context ctx, final String devId, final int chn, final String ability) {
        // Read on the calling thread at call time; only a value above 0 counts as support, and 0
        // or negative gives false.
        final boolean support = FunSDK.GetDevAbility(devId, ability) > 0;
        // Posting makes the answer arrive after this call returns, even when it is called on the
        // main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A listener may add another one while answering.
                for (OnDevAbilityListener l : new ArrayList<>(mListeners)) {
                    // The boolean the listener returns is not read here.
                    l.onDevAbilitySupport(devId, chn, ability, support);
                }
            }
        });
    }

    public interface OnDevAbilityListener {
        boolean onDevAbilitySupport(String devId, int chn, String ability, boolean isSupport);
    }
}
