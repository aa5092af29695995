/*
 * Fetches a device's alarm pictures and thumbnails through MpsClient and caches each one as a JPEG
 * file. The file name is built from the device id, alarm id, type and size. download serves a
 * cached file synchronously. Otherwise it stores {type, position, listener, path} in mPending
 * under a new seq and sends the request. OnFunSDKResult looks that seq up, decodes the written
 * file and calls the request's own listener or, failing that, the shared one. release ends the
 * instance for good.
 */
package com.mobile.myeye.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.entity.AlarmInfo;

import java.io.File;
import java.util.HashMap;

/**
 * Alarm pictures (type 2) and video thumbnails (type 1) of one device, kept as files. A file
 * already there is returned at once; otherwise it is downloaded and the listener gets it with
 * its type and position.
 */
public class CloudImageManager implements IFunSDKResult {
    private final String mDevId;
    /**
     * Starts at 0 and is handed to FunSDK.GetId with this object; the id returned goes with every
     * download request.
     */
    private int mUserId;
    private OnCloudImageListener mListener;
    /**
     * Counts up from 1 per started download; the reply brings it back as ex.seq, which finds the
     * request's entry in mPending.
     */
    private int mSeq;
    /**
     * Set only by release; afterwards download returns null without contacting the SDK.
     */
    private boolean mReleased;
    /** Pending downloads by seq: {type, position, listener, path}. */
    private final HashMap<Integer, Object[]> mPending = new HashMap<>();

    public CloudImageManager(String devId) {
        mDevId = devId;
        mUserId = FunSDK.GetId(mUserId, this);
    }

    /**
     * Serves downloads started without their own listener; it is read when the reply arrives, so a
     * listener set after the request still gets it.
     */
    public void setOnCloudImageListener(OnCloudImageListener l) {
        mListener = l;
    }

    /** A list thumbnail; the result of a download goes to the listener set before. */
    public Bitmap downloadImage(AlarmInfo info, int type, int position, int width, int height) {
        return download(info, type, position, width, height, null);
    }

    /** The full image; the result goes to l, at once when the file is already there. */
    public Bitmap downloadImage(AlarmInfo info, int type, int width, int height, OnCloudImageListener l) {
        return download(info, type, 0, width, height, l);
    }

    private Bitmap download(AlarmInfo info, int type, int position, int width, int height, OnCloudImageListener l) {
        if (info == null || mReleased) {
            return null;
        }
        // Example: device "abc", alarm id 7, type 2, 160x90 gives <dir>/abc_7_2_160x90.jpg, so
        // each size of each picture is cached separately.
        String path = getDir() + File.separator + mDevId + "_" + info.getId() + "_" + type + "_" + width + "x" + height + ".jpg";
        // A cached file is decoded on the calling thread; if decoding fails the listener still
        // gets the path, with isOk false and a null bitmap.
        if (new File(path).isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (l != null) {
                l.onDownloadResult(bitmap != null, path, bitmap, type, position);
            }
            return bitmap;
        }
        // The same path with the same listener (compared by identity) already in flight is not
        // requested again; a different listener for that path starts a second download.
        for (Object[] p : mPending.values()) {
            if (path.equals(p[3]) && p[2] == l) {
                return null;
            }
        }
        int seq = ++mSeq;
        // Must be stored before the request is sent so the reply always finds its entry.
        mPending.put(seq, new Object[]{type, position, l, path});
        MpsClient.DownloadAlarmImage(mUserId, mDevId, info.getOriginJson(), type, path, width, height, seq);
        return null;
    }

    private static String getDir() {
        // The push-photo path if set, otherwise a "push" folder under the app's cache directory;
        // mkdirs runs on every call and does nothing when the folder exists.
        String dir = MyEyeApplication.PATH_PUSH_PHOTO != null ? MyEyeApplication.PATH_PUSH_PHOTO
                : MyEyeApplication.getInstance().getCacheDir() + File.separator + "push";
        new File(dir).mkdirs();
        return dir;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (msg.what == 6004) {
            // Removing the entry makes a repeated reply for the same seq a no-op; after release
            // the map is empty, so every reply stops here.
            Object[] p = mPending.remove(ex.seq);
            if (p == null) {
                return 0;
            }
            String path = (String) p[3];
            // A negative arg1 counts as failure and the file is not read; a file that fails to
            // decode is also reported as failure, with a null path.
            Bitmap bitmap = msg.arg1 >= 0 ? BitmapFactory.decodeFile(path) : null;
            OnCloudImageListener l = p[2] != null ? (OnCloudImageListener) p[2] : mListener;
            if (l != null) {
                l.onDownloadResult(bitmap != null, bitmap != null ? path : null, bitmap, (int) p[0], (int) p[1]);
            }
        }
        return 0;
    }

    /** Drops the pending downloads; their answers reach no one. */
    public void release() {
        mPending.clear();
        mListener = null;
        // The guard makes a second release skip UnRegUser, while the map and listener are cleared
        // every time.
        if (!mReleased) {
            mReleased = true;
            FunSDK.UnRegUser(mUserId);
        }
    }

    public interface OnCloudImageListener {
        void onDownloadResult(boolean isOk, String path, Bitmap bitmap, int type, int position);

        void onDeleteResult(boolean isOk, int id);
    }
}
