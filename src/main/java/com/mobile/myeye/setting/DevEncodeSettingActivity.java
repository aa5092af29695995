/*
 * Maps resolution names to their position in a fixed table, matched exactly and case-sensitively.
 */
package com.mobile.myeye.setting;

import android.app.Activity;

/**
 * Encode settings. Only the resolution index table is used.
 */
public class DevEncodeSettingActivity extends Activity {
    private static final String[] RESOLUTIONS = {"QCIF", "CIF", "D1", "720P", "960P", "1080P", "3M", "4M", "5M"};

    /** Index of a resolution name, -1 when unknown. */
    public static int GetIndex(String resolution) {
        // Example: "720P" returns 3; "720p" or null returns -1.
        for (int i = 0; i < RESOLUTIONS.length; i++) {
            if (RESOLUTIONS[i].equals(resolution)) {
                return i;
            }
        }
        return -1;
    }
}
