/*
 * Shared base for the record download pages. It registers a broadcast receiver on the host
 * activity when attached and unregisters it in onDestroy; in between, each download status
 * broadcast is matched to a file in dataList and handed to one of four abstract callbacks that the
 * page implements. Matching is by saved file name, built from the operated device id in
 * DataCenter, so broadcasts for another device's files match nothing. findInfo holds the search
 * condition the page fills through initFindInfo.
 */
package com.mobile.myeye.device.recorddownload.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.fragment.BaseFragment;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the record download pages: the search condition (findInfo), the found files
 * (dataList) and the download callbacks, fed by DownLoadService's "com.mobile.myeye.file_download"
 * broadcasts. A download id is the device id, "_", then the file's toString().
 */
public abstract class RecordDownloadFragment extends BaseFragment implements IFunSDKResult {
    /**
     * Kept because the receiver is registered on this activity, and onDestroy must unregister it
     * from the same object.
     */
    public Activity activity;
    /**
     * Entries may be null, since the adapter shows nulls as blank rows, so the receiver checks
     * each one.
     */
    public List<H264_DVR_FILE_DATA> dataList = new ArrayList<>();
    public H264_DVR_FINDINFO findInfo = new H264_DVR_FINDINFO();

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String fileName = intent.getStringExtra("download_fileName");
            String devId = DataCenter.Instance().strOptDevID;
            // Iterates over a copy so that a callback changing dataList cannot break the loop; the
            // first matching entry handles the broadcast and the method returns, so later
            // duplicates are not reached.
            for (H264_DVR_FILE_DATA data : new ArrayList<>(dataList)) {
                // The "n-" plus device id prefix must build the same name the download used, as
                // DownloadInfo.getFileName does, or no entry matches and the broadcast is ignored.
                if (data != null && MyUtils.getDownloadFileNameByData("n-" + devId, data).equals(fileName)) {
                    String downloadId = devId + "_" + data.toString();
                    // A missing status reads as 0 and falls into default.
                    switch (intent.getIntExtra("download_status", 0)) {
                        case Define.ON_DOWNLOAD_START:
                            onDownloadStart(downloadId);
                            break;
                        case Define.ON_DOWNLOADING:
                            // Progress defaults to 0 when the extra is absent.
                            updateView(downloadId, data.st_3_beginTime.toString(), intent.getIntExtra("download_progress", 0));
                            break;
                        case Define.ON_DOWNLOAD_COMPLETE:
                            onDownloadComplete(downloadId, fileName);
                            break;
                        case Define.ON_DOWNLOAD_STOP:
                            // A stop has no callback of its own; it is reported through updateView
                            // with -1 as the position.
                            updateView(downloadId, data.st_3_beginTime.toString(), -1);
                            break;
                        case Define.ON_DOWNLOAD_FAILED:
                            onDownloadFailed(downloadId);
                            break;
                        default:
                            break;
                    }
                    return;
                }
            }
        }
    };

    public abstract void onDownloadStart(String downloadId);

    public abstract void onDownloadComplete(String downloadId, String param);

    public abstract void onDownloadFailed(String downloadId);

    /**
     * currentPos is the progress percentage, or -1 for a stopped download.
     */
    public abstract void updateView(String downloadId, String beginTime, double currentPos);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Registers this fragment for FunSDK replies, passing the current userId;
        // BaseFragment.onCreate does the same for IFunSDKResult fragments.
        userId = FunSDK.GetId(userId, this);
        // Only broadcasts with this action reach mReceiver.
        activity.registerReceiver(mReceiver, new IntentFilter("com.mobile.myeye.file_download"));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onAttach; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        activity.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * The search covers whole days: the device searches the start day on the current channel.
     */
    public void initFindInfo(int y1, int mo1, int d1, int h1, int mi1, int s1, int y2, int mo2, int d2, int h2, int mi2, int s2) {
        // The channel comes from DataCenter's operated channel, not from the arguments.
        findInfo.st_0_nChannelN0 = DataCenter.Instance().nOptChannel;
        findInfo.st_2_startTime.st_0_dwYear = y1;
        findInfo.st_2_startTime.st_1_dwMonth = mo1;
        findInfo.st_2_startTime.st_2_dwDay = d1;
    }

    /**
     * Treats the given view itself as the root layout; it must be a ViewGroup or the cast throws
     * ClassCastException.
     */
    public ViewGroup GetRootLayout(View v) {
        return (ViewGroup) v;
    }
}
