/*
 * Pads hour and minute numbers below 10 with a leading zero for display.
 */
package com.mobile.myeye.monitor.componentview;

/**
 * Time texts of the white-light schedule rows.
 */
public class ParseTimeUtil {

    /** Two digits, e.g. 7 gives "07". */
    public static String combineTime(int v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }
}
