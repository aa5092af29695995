/*
 * Device-recording player that uses RecordPlayer's device search and playback unchanged.
 */
package com.mobile.myeye.media.playback;

import android.content.Context;

import com.lib.sdk.struct.H264_DVR_FINDINFO;

/**
 * Plays a device's recordings of a day (see RecordPlayer).
 */
public class DevRecordPlayer extends RecordPlayer {
    public DevRecordPlayer(Context ctx, int type, Object p3, H264_DVR_FINDINFO findInfo, String devId, int chn) {
        // The caller's find info carries the search settings, and its stream type becomes the
        // player's.
        super(ctx, devId, chn, findInfo);
    }

    /**
     * The label of the chosen speed ("-8x" .. "8x"); the plain window shows no overlay for it.
     */
    public void setPlayBackSpeed(String label) {
    }
}
