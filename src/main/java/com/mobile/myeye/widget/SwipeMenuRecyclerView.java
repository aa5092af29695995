/*
 * Behaves as a plain RecyclerView. The interpolator and swipe-direction setters take their
 * arguments and keep no state.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The download task list. Its rows show their action buttons (delete, start/stop) at all times,
 * so there is no hidden swipe menu to open: the menu settings change nothing.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bodies are empty, so any order of calls, or null, is harmless.
     */
    public void setCloseInterpolator(Interpolator i) {
    }

    public void setOpenInterpolator(Interpolator i) {
    }

    public void setSwipeDirection(int d) {
    }
}
