/*
 * Appends one start line to the app's log file each time the service is started, writing on the
 * calling thread inside onStartCommand.
 */
package com.mobile.myeye.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mobile.myeye.MyEyeApplication;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the app's log file (MyEyeApplication.getLogPath()): each start of the service appends a
 * line with the time, the app's version and the device it runs on.
 */
public class LoggingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no default path set, nothing is written.
        if (MyEyeApplication.DEFAULT_PATH != null) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
            // Opened in append mode and closed after each line; a write error is only printed.
            try (FileWriter out = new FileWriter(MyEyeApplication.getLogPath(), true)) {
                out.write(time + " start " + getPackageName() + " " + android.os.Build.MODEL
                        + " Android " + android.os.Build.VERSION.RELEASE + "\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
