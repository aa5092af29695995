// Working replacement for the maker's bean library: the app's own version name and code.
package com.lib.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ParseVersionUtils {

    public static String getVersion(Context ctx) {
        PackageInfo info = info(ctx);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context ctx) {
        PackageInfo info = info(ctx);
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    private static PackageInfo info(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
