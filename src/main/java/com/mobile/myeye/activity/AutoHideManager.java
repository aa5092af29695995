/*
 * Toggles the visibility of the registered views together and, after show(), schedules an
 * automatic hide on the main thread. show and hide both cancel any pending hide first. Calling
 * show again therefore restarts the countdown, and a manual hide prevents a later timed one.
 */
package com.mobile.myeye.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Shows a set of views and hides them again after a number of seconds. */
public class AutoHideManager {
    private final List<View> mViews = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHide = this::hide;
    private int mShowSeconds = 5;
    private boolean mVisible;

    public void addView(View v) {
        if (!mViews.contains(v)) mViews.add(v);
    }

    public void removeView(View v) {
        mViews.remove(v);
    }

    public void setShowTimes(int seconds) {
        mShowSeconds = seconds;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void show() {
        set(true);
        // The long multiplier avoids int overflow; the default 5 seconds gives a 5000 ms delay.
        mHandler.postDelayed(mHide, mShowSeconds * 1000L);
    }

    public void hide() {
        set(false);
    }

    private void set(boolean visible) {
        mHandler.removeCallbacks(mHide);
        mVisible = visible;
        for (View v : mViews) v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
