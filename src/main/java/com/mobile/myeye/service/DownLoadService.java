/*
 * Runs a download queue in which at most one task, mCurrent, is active. Each start command queues
 * or stops one task and then calls startNext, which picks the first queued task in list order and
 * asks FunSDK to fetch it. FunSDK results arrive in OnFunSDKResult, which updates the task and, on
 * failure or completion, clears mCurrent and calls startNext again. The service stops itself once
 * nothing is queued or running.
 */
package com.mobile.myeye.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.entity.DownloadInfo;
import com.mobile.myeye.utils.Define;

import java.io.File;
import java.util.List;

/**
 * Downloads device record files one at a time. "download_info" (DownloadInfo) queues a file,
 * with "download_stop" it stops (or unqueues) that file. The tasks live in
 * DataCenter.getDownloadList(); every change is broadcast as "com.mobile.myeye.file_download"
 * (download_fileName, download_status, download_progress) and the number of unfinished tasks is
 * kept in the "test" preferences under "Downloading".
 */
public class DownLoadService extends Service implements IFunSDKResult {
    private static final String ACTION = "com.mobile.myeye.file_download";
    /**
     * The id from FunSDK.GetId used for download calls, released in onDestroy.
     */
    private int mUserId;
    /**
     * The task being fetched, or null; startNext starts nothing while it is set.
     */
    private DownloadInfo mCurrent;
    /**
     * Handle returned when the current download started, needed to stop it.
     */
    private int mHandle;

    @Override
    public void onCreate() {
        super.onCreate();
        mUserId = FunSDK.GetId(0, this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent still reaches startNext, so queued tasks continue.
        DownloadInfo info = intent == null ? null : (DownloadInfo) intent.getSerializableExtra("download_info");
        if (info != null && info.getFileName() != null) {
            if (intent.getBooleanExtra("download_stop", false)) {
                stopTask(info.getFileName());
            } else {
                queueTask(info);
            }
        }
        startNext();
        return START_NOT_STICKY;
    }

    private DownloadInfo findTask(String fileName) {
        for (DownloadInfo task : DataCenter.Instance().getDownloadList()) {
            if (fileName.equals(task.getFileName())) return task;
        }
        return null;
    }

    private void queueTask(DownloadInfo info) {
        List<DownloadInfo> list = DataCenter.Instance().getDownloadList();
        synchronized (list) {
            DownloadInfo task = findTask(info.getFileName());
            if (task == null) {
                task = info;
                list.add(task);
            } else if (task == mCurrent) {
                return;
            }
            // Any other known task, whatever its state, is queued again from progress 0.
            task.setDownloadState(Define.ON_DOWNLOAD_IN_DOWNLOAD_LIST);
            task.setProgress(0);
        }
        notifyTask(info.getFileName(), Define.ON_DOWNLOAD_IN_DOWNLOAD_LIST, 0);
    }

    private void stopTask(String fileName) {
        DownloadInfo task = findTask(fileName);
        if (task != null && task == mCurrent) {
            FunSDK.DevStopDownLoad(mHandle);
            // Deletes the partial file; fileName is the full local path the download writes to.
            new File(fileName).delete();
            mCurrent = null;
        }
        // A completed task keeps its state; any other is marked stopped, including one still
        // waiting in the queue.
        if (task != null && task.getDownloadState() != Define.ON_DOWNLOAD_COMPLETE) {
            task.setDownloadState(Define.ON_DOWNLOAD_STOP);
            task.setProgress(0);
        }
        // Sent even when no task matches the name.
        notifyTask(fileName, Define.ON_DOWNLOAD_STOP, 0);
    }

    private void startNext() {
        if (mCurrent != null) return;
        for (DownloadInfo task : DataCenter.Instance().getDownloadList()) {
            if (task.getDownloadState() == Define.ON_DOWNLOAD_IN_DOWNLOAD_LIST) {
                mCurrent = task;
                // Creates the target folder first so the download has somewhere to write.
                new File(task.getFileName()).getParentFile().mkdirs();
                mHandle = FunSDK.DevDowonLoadByFile(mUserId, task.getDevId(), G.ObjToBytes(task.getObj()), task.getFileName(), 0);
                task.setDownloadState(Define.ON_DOWNLOAD_START);
                notifyTask(task.getFileName(), Define.ON_DOWNLOAD_START, 0);
                return;
            }
        }
        // Reached only when nothing is queued; the service ends once no task is queued, starting
        // or downloading.
        if (countUnfinished() == 0) {
            stopSelf();
        }
    }

    private int countUnfinished() {
        int count = 0;
        for (DownloadInfo task : DataCenter.Instance().getDownloadList()) {
            int state = task.getDownloadState();
            if (state == Define.ON_DOWNLOAD_IN_DOWNLOAD_LIST || state == Define.ON_DOWNLOAD_START || state == Define.ON_DOWNLOADING) {
                count++;
            }
        }
        return count;
    }

    private void notifyTask(String fileName, int state, int progress) {
        // The count is stored before the broadcast, so receivers reading the preference see the
        // new value.
        getSharedPreferences("test", Context.MODE_PRIVATE).edit().putInt("Downloading", countUnfinished()).apply();
        Intent intent = new Intent(ACTION);
        intent.putExtra("download_fileName", fileName);
        intent.putExtra("download_status", state);
        intent.putExtra("download_progress", progress);
        sendBroadcast(intent);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        DownloadInfo task = mCurrent;
        // Ignores results while idle and every message other than these three.
        if (task == null || msg.what != 5116 && msg.what != 5117 && msg.what != 5118) return 0;
        // A negative arg1 on any of the three marks failure: the partial file is deleted and the
        // next queued task starts.
        if (msg.arg1 < 0) {
            mCurrent = null;
            new File(task.getFileName()).delete();
            task.setDownloadState(Define.ON_DOWNLOAD_FAILED);
            notifyTask(task.getFileName(), Define.ON_DOWNLOAD_FAILED, 0);
            startNext();
        } else if (msg.what == 5117) {
            task.setDownloadState(Define.ON_DOWNLOADING);
            task.setProgress(msg.arg1);
            notifyTask(task.getFileName(), Define.ON_DOWNLOADING, msg.arg1);
        } else if (msg.what == 5118) {
            mCurrent = null;
            task.setDownloadState(Define.ON_DOWNLOAD_COMPLETE);
            task.setProgress(100);
            notifyTask(task.getFileName(), Define.ON_DOWNLOAD_COMPLETE, 100);
            startNext();
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        // Cancels a running download and removes its partial file, since the service cannot finish
        // it.
        if (mCurrent != null) {
            FunSDK.DevStopDownLoad(mHandle);
            new File(mCurrent.getFileName()).delete();
            mCurrent = null;
        }
        // Queued and running tasks become stopped, so the count of 0 written below matches the
        // list.
        for (DownloadInfo task : DataCenter.Instance().getDownloadList()) {
            int state = task.getDownloadState();
            if (state != Define.ON_DOWNLOAD_COMPLETE && state != Define.ON_DOWNLOAD_FAILED) {
                task.setDownloadState(Define.ON_DOWNLOAD_STOP);
            }
        }
        getSharedPreferences("test", Context.MODE_PRIVATE).edit().putInt("Downloading", 0).apply();
        FunSDK.UnRegUser(mUserId);
        super.onDestroy();
    }
}
