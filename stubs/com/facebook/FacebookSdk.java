package com.facebook;

import android.content.Context;

/**
 * Plain stand-in for the Facebook SDK (a sign-in service; facebook-core does not resolve here:
 * its facebook-bolts dependency is missing from the registry). It only records that it was set up.
 */
public final class FacebookSdk {
    private static Context sContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        // Stores only the context, unlike Facebook's full setup.
        sContext = context;
    }

    public static synchronized boolean isInitialized() {
        return sContext != null;
    }
}
