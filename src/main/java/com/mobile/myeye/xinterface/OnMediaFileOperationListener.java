/*
 * Result callbacks for saving a media file and for deleting one.
 */
package com.mobile.myeye.xinterface;

public interface OnMediaFileOperationListener {
    void onMediaSave(int requestCode, String path, int result);
    void onDeleteFile(boolean result);
}
