/*
 * Keeps one process-wide map from key to {count, time of last click}. addClick updates that pair
 * and returns the new count.
 */
package com.mobile.myeye.manager;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts repeated clicks on the same key: a click within 1 s of the key's previous click adds to
 * its count, a later one starts again at 1. Callers act only on a count of 1.
 */
public class MoreClickManager {
    private static final long WINDOW_MS = 1000;
    private static final MoreClickManager sInstance = new MoreClickManager();
    private final Map<Object, long[]> mClicks = new HashMap<>();

    public static MoreClickManager getInstance() {
        return sInstance;
    }

    public int addClick(Context ctx, Object key) {
        // uptimeMillis is monotonic, so changing the wall clock cannot stretch or shorten the
        // window.
        long now = SystemClock.uptimeMillis();
        long[] c = mClicks.get(key);
        // The window runs from the previous click, not the first: clicks at 0, 600 and 1500 ms
        // give 1, 2, 3, and one at 2600 ms (1100 ms later) restarts at 1.
        if (c == null || now - c[1] > WINDOW_MS) {
            c = new long[]{0, 0};
            mClicks.put(key, c);
        }
        c[0]++;
        c[1] = now;
        return (int) c[0];
    }
}
