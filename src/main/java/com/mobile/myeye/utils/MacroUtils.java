/*
 * Reads boolean flags from the app's manifest meta-data, falling back to a default.
 */
package com.mobile.myeye.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Build switches of the app, given as boolean meta-data in the manifest. */
public class MacroUtils {

    public static boolean checkSupport(Context ctx, String macro) {
        // Flags absent from the manifest count as off.
        return macro(ctx, macro, false);
    }

    /** Whether the live view offers turning the picture over (on unless "SUPPORT_REVERSAL" is false). */
    public static boolean isSupportReversal(Context ctx) {
        return macro(ctx, "SUPPORT_REVERSAL", true);
    }

    private static boolean macro(Context ctx, String name, boolean def) {
        try {
            ApplicationInfo info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // A missing key, or one whose value is not a boolean, gives def, as does a manifest
            // without meta-data.
            return meta == null ? def : meta.getBoolean(name, def);
        } catch (PackageManager.NameNotFoundException e) {
            // The default also covers a failed package lookup.
            return def;
        }
    }
}
