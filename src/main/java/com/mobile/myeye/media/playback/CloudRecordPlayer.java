/*
 * Subclasses RecordPlayer for cloud videos. It swaps the search for a cloud search over the whole
 * day and the play call for cloud playback. Message 6204 fills the bean's file list before the
 * shared search handling parses the same reply into mFiles.
 */
package com.mobile.myeye.media.playback;

import android.content.Context;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.bean.cloudmedia.CloudMediaFilesBean;
import com.lib.cloud.CloudDirectory;

/**
 * Plays a device's cloud videos of a day (see RecordPlayer). The day's videos are searched in the
 * cloud (6204) and kept in the CloudMediaFilesBean for the file strip.
 */
public class CloudRecordPlayer extends RecordPlayer {
    private final CloudMediaFilesBean mCloudFiles;

    public CloudRecordPlayer(Context ctx, int type, CloudMediaFilesBean files, String devId, int chn) {
        // No find info is passed, so RecordPlayer creates an empty one set to this channel.
        super(ctx, devId, chn, null);
        mCloudFiles = files;
    }

    public CloudMediaFilesBean getCloudMediaFiles() {
        return mCloudFiles;
    }

    @Override
    public void searchFileByTime(int[] ymd, int seq) {
        // Midnight of the day, in the SDK's time type.
        int start = FunSDK.ToTimeType(new int[]{ymd[0], ymd[1], ymd[2], 0, 0, 0});
        // Covers the whole day: start plus 86399 s ends at 23:59:59. The main stream is always
        // searched, whatever the player's stream type.
        CloudDirectory.SearchMediaByTime(mUserId, mDevId, mChn, "Main", start, start + 24 * 3600 - 1, seq);
    }

    @Override
    protected int startPlay(int absTime) {
        // Plays the cloud video from absTime; the handle returned is stored by seekToTime like a
        // device playback.
        return FunSDK.MediaCloudRecordPlay(mUserId, mDevId, mChn, absTime, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (msg.what == 6204) {
            // Set before onSearchResult, so the bean has the day's files even when no search
            // listener is set.
            mCloudFiles.fileList = SearchFile.parseFiles(msg, ex);
            onSearchResult(msg, ex);
            return 0;
        }
        return super.OnFunSDKResult(msg, ex);
    }
}
