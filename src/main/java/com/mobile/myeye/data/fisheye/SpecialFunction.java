/*
 * Keeps the application context of whatever context init receives, so passing an activity does not
 * hold that activity.
 */
package com.mobile.myeye.data.fisheye;

import android.content.Context;

/** Holds the application context for the fish-eye data, set once at start. */
public class SpecialFunction {
    private static final SpecialFunction INSTANCE = new SpecialFunction();
    private Context mContext;

    public static SpecialFunction getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        mContext = ctx.getApplicationContext();
    }
}
