/*
 * Sorts phones into two ROM types by maker name alone, compared case-insensitively; every other
 * maker falls to OTHER.
 */
package com.mobile.myeye.push.utils;

import android.os.Build;

public class OSUtils {

    /** The phone maker's system: EMUI on Huawei and Honor phones. */
    public static ROM_TYPE getRomType() {
        String maker = Build.MANUFACTURER;
        return "huawei".equalsIgnoreCase(maker) || "honor".equalsIgnoreCase(maker) ? ROM_TYPE.EMUI : ROM_TYPE.OTHER;
    }

    public enum ROM_TYPE {
        EMUI,
        OTHER
    }
}
