/*
 * Accepts start requests and ends itself on each one.
 */
package com.mobile.myeye.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started when the user accepts an app update. The update check (DeviceListPresenter.checkUpdate)
 * is empty in this build, so there is never a package to fetch: the service ends at once.
 */
public class UpdateService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf with startId stops the service only if no newer start request has arrived
        // since.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
