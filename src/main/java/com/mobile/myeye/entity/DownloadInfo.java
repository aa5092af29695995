/*
 * Holds one download task: the position and device id it was made with, the item being downloaded,
 * and the state and progress that the download flow updates. The state starts at -1 and the
 * progress at 0 until they are set. Serializing the task also needs T to be serializable.
 */
package com.mobile.myeye.entity;

import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.myeye.utils.MyUtils;

import java.io.Serializable;

/** One download task: a device's record file, where it is saved, its state (Define.ON_DOWNLOAD_*) and progress. */
public class DownloadInfo<T> implements Serializable {
    private final int mPosition;
    private final String mDevId;
    private final T mObj;
    private int mDownloadState = -1;
    private int mProgress;

    public DownloadInfo(int position, String devId, T obj) {
        mPosition = position;
        mDevId = devId;
        mObj = obj;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getDevId() {
        return mDevId;
    }

    public T getObj() {
        return mObj;
    }

    /** The path the file is saved to, as the record list names it. */
    public String getFileName() {
        // Only H264_DVR_FILE_DATA items get a name, built with the same "n-" plus device id prefix
        // that the record page's broadcast matching uses, so both sides name the same file; any
        // other type gives null.
        return mObj instanceof H264_DVR_FILE_DATA
                ? MyUtils.getDownloadFileNameByData("n-" + mDevId, (H264_DVR_FILE_DATA) mObj) : null;
    }

    public int getDownloadState() {
        return mDownloadState;
    }

    public void setDownloadState(int s) {
        mDownloadState = s;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int p) {
        mProgress = p;
    }
}
