/*
 * Slides registered views in and out on the main thread. hideOrShow schedules a show or hide, and
 * apply animates it. The views may then hide themselves after AUTO_HIDE_MS. mShown records the
 * latest target state, and each animation's end action reads it to set visibility. The handler
 * holds at most one pending toggle and one auto-hide.
 */
package com.mobile.myeye.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen controls: toggle() shows or hides them while isFullScreen, and with auto-hide
 * on they hide again 5 s after being shown. Each view slides out to its side (0 left, 1 top,
 * 2 right, 3 bottom).
 */
public class AutoHideAnimManager {
    private static final long AUTO_HIDE_MS = 5000;
    public boolean isFullScreen;
    private final List<View> mViews = new ArrayList<>();
    private final List<Integer> mSides = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mCanAutoHide;
    private boolean mShown = true;
    /**
     * Posted after every show while auto-hide is on.
     */
    private final Runnable mAutoHide = () -> apply(false);
    private Runnable mPending;

    public AutoHideAnimManager(Activity a) {
    }

    public void addAutoHideView(View v, int p) {
        if (v != null) {
            mViews.add(v);
            mSides.add(p);
        }
    }

    public void hideOrShow(final boolean show, long delay) {
        // Only the latest request survives; an earlier one still waiting is dropped.
        if (mPending != null) mHandler.removeCallbacks(mPending);
        mPending = () -> apply(show);
        mHandler.postDelayed(mPending, delay);
    }

    private void apply(boolean show) {
        // Any earlier auto-hide is dropped, so the 5 s count restarts from this call.
        mHandler.removeCallbacks(mAutoHide);
        mShown = show;
        for (int i = 0; i < mViews.size(); i++) {
            View v = mViews.get(i);
            int side = mSides.get(i);
            // The offset is one full view size toward its side. For example, a 300 px wide left
            // view moves to -300.
            float dx = side == 0 ? -v.getWidth() : side == 2 ? v.getWidth() : 0;
            float dy = side == 1 ? -v.getHeight() : side == 3 ? v.getHeight() : 0;
            // Made visible before sliding in, so it can be seen during the 200 ms animation.
            if (show) v.setVisibility(View.VISIBLE);
            v.animate().translationX(show ? 0 : dx).translationY(show ? 0 : dy).setDuration(200)
                    .withEndAction(() -> v.setVisibility(mShown ? View.VISIBLE : View.GONE));
        }
        if (show && mCanAutoHide) {
            mHandler.postDelayed(mAutoHide, AUTO_HIDE_MS);
        }
    }

    /** Leaving full screen: nothing pending, and the views come back in place when next shown. */
    public void reset() {
        // Clears both the pending toggle and the auto-hide.
        mHandler.removeCallbacksAndMessages(null);
        mShown = true;
        for (View v : mViews) {
            v.animate().cancel();
            v.setTranslationX(0);
            v.setTranslationY(0);
        }
    }

    public void setCanAutoHide(boolean b) {
        mCanAutoHide = b;
        mHandler.removeCallbacks(mAutoHide);
        // Starts the 5 s timer only if the views are currently shown in full screen; otherwise the
        // next show starts it.
        if (b && mShown && isFullScreen) {
            mHandler.postDelayed(mAutoHide, AUTO_HIDE_MS);
        }
    }

    public void toggle() {
        if (isFullScreen) {
            // Ignored outside full screen; inside, it applies the opposite of the current state at
            // once.
            hideOrShow(!mShown, 0);
        }
    }
}
