/*
 * Checks the maker case-insensitively, and the country of the first configured locale, which must
 * be exactly "CN".
 */
package com.mobile.myeye.push.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class MPhoneUtils {

    /** Whether this is a Xiaomi phone set to mainland China, where its own push service is used. */
    public static boolean isMPhoneInChina(Context ctx) {
        Locale locale = ctx.getResources().getConfiguration().getLocales().get(0);
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && "CN".equals(locale.getCountry());
    }
}
