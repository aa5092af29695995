/*
 * Adds no behaviour. Both constructors forward to the androidx pager, and the second is the one
 * XML inflation uses.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The calendar's pager: androidx ViewPager under the app's own name. */
public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
