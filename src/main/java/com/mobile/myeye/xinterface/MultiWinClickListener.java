/*
 * The tap callbacks get the touched view and its MotionEvent and return a boolean; OnClickEvents
 * takes no arguments.
 */
package com.mobile.myeye.xinterface;

import android.view.MotionEvent;
import android.view.View;

/** NewMultiWinLayout's clicks: a tap or double tap on a window, a tap on a window with no player. */
public interface MultiWinClickListener {
    boolean onSingleTapConfirmed(View v, MotionEvent e);
    boolean onDoubleTap(View v, MotionEvent e);
    void OnClickEvents();
}
