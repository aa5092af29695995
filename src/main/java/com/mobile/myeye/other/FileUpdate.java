/*
 * Asks the system media scanner to index a saved picture or video under the application context,
 * so the file appears in the phone's media store.
 */
package com.mobile.myeye.other;

import android.media.MediaScannerConnection;

import com.mobile.myeye.MyEyeApplication;

/** Tells the phone's media store about a picture or video the app has saved. */
public class FileUpdate {
    private static final FileUpdate INSTANCE = new FileUpdate();

    public static FileUpdate getInstance() {
        return INSTANCE;
    }

    /** type 1 is a video, any other a picture. */
    public void onUpdateVideoFile(int type, String path) {
        // Nothing is scanned without a path or before the application instance exists.
        if (path == null || MyEyeApplication.getInstance() == null) {
            return;
        }
        // No completion callback is passed, so the call returns without waiting for the scan.
        MediaScannerConnection.scanFile(MyEyeApplication.getInstance(), new String[]{path},
                new String[]{type == 1 ? "video/mp4" : "image/jpeg"}, null);
    }
}
