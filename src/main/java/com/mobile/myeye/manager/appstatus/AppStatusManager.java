/*
 * A lazily created, synchronized singleton that only stores the status int passed to setAppStatus.
 */
package com.mobile.myeye.manager.appstatus;

/**
 * Where the app is in its start: WelcomeActivity sets 1 before it opens the login page.
 */
public class AppStatusManager {
    private static AppStatusManager sInstance;
    /**
     * Stays 0 until setAppStatus is first called.
     */
    private int mAppStatus;

    public static synchronized AppStatusManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppStatusManager();
        }
        return sInstance;
    }

    public void setAppStatus(int status) {
        mAppStatus = status;
    }
}
