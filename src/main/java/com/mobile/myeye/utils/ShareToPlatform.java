/*
 * Sends one local file through an ACTION_SEND intent shown in the system chooser. The file is
 * exposed as a content URI from the FileProvider whose authority is the package name plus
 * ".fileprovider", and the receiving app gets read permission on that URI.
 */
package com.mobile.myeye.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lib.FunSDK;

import java.io.File;

/** Shares a saved picture or video with another app through the system's share sheet. */
public class ShareToPlatform {
    private final Activity mActivity;

    private ShareToPlatform(Activity a) {
        mActivity = a;
    }

    public static ShareToPlatform getInstance(Activity a) {
        // Every call returns a new wrapper; nothing is cached between shares.
        return new ShareToPlatform(a);
    }

    public void sharePicture(String path) {
        share(path, "image/*");
    }

    public void shareVideo(String path) {
        share(path, "video/*");
    }

    private void share(String path, String type) {
        // A null path, a directory, or a file outside the provider's configured paths
        // (getUriForFile throws IllegalArgumentException) ends the share silently.
        if (path == null || !new File(path).isFile()) {
            return;
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", new File(path));
        } catch (IllegalArgumentException e) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(type)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(Intent.createChooser(send, FunSDK.TS("Share")));
    }
}
