/*
 * Callbacks for a calendar day being selected or long-pressed.
 */
package com.mobile.myeye.widget;

import android.view.View;
import java.util.Calendar;

public interface OnDaySelectedChangedListener {
    void onDaySelectedChanged(Calendar cal);
    void onDayLongClicked(View v, Calendar cal);
}
