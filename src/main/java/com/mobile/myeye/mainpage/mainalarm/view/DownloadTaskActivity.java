/*
 * Shows the shared download queue from DataCenter, sorted by each file's start time of day, and
 * keeps each row in step with progress broadcasts. DownloadReceiver finds a row by file name
 * through searchPosition, writes the broadcast progress and state into that DownloadInfo, and asks
 * the adapter to redraw the row. Row taps send DownLoadService an intent: with the stop flag to
 * stop or delete a task, without it to restart one. Completed .mp4 and .fvideo files open in
 * LocalVideoActivity instead. While open, the activity holds a screen-bright wake lock and
 * finishes when the screen turns off, and onDestroy releases both receivers and the lock.
 */
package com.mobile.myeye.mainpage.mainalarm.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.activity.LocalVideoActivity;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.entity.DownloadInfo;
import com.mobile.myeye.mainpage.mainalarm.adapter.DownloadTaskAdapter;
import com.mobile.myeye.other.FileUpdate;
import com.mobile.myeye.service.DownLoadService;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.FileUtils;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.mobile.myeye.widget.SwipeMenuRecyclerView;
import com.mobile.myeye.xinterface.XMOnClickListener;
import com.ui.controls.XTitleBar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 下载任务列表页界面
 */
public class DownloadTaskActivity extends BaseActivity implements XMOnClickListener {

    /**
     * This field is null only when DataCenter has no list, and initData then finishes the
     * activity.
     */
    private ArrayList<DownloadInfo> mDatas;
    private SwipeMenuRecyclerView mListView;
    private DownloadTaskAdapter mAdapter;
    private DownloadReceiver mReceiver;
    private ScreenOffReceiver mScreenOffReceiver;
    private PowerManager.WakeLock mWakeLock = null;
    private LinearLayoutManager mLLManager;

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        // initLayout must come first, because initData passes mListView and mLLManager to the
        // adapter.
        setContentView(R.layout.activity_download_task);
        initLayout();
        initData();

        wakeLock();// 唤醒设备(屏幕,CPU,电量等环境)
        registerReceiver();//注册广播
    }

    private void initLayout() {
        XTitleBar downloadTitle = findViewById(R.id.download_title);
        downloadTitle.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftclick() {
                DownloadTaskActivity.this.finish();
            }
        });

        mLLManager = new LinearLayoutManager(this);
        mLLManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The list is built in code and takes the layout params of the placeholder
        // file_download_list. It is inserted at index 1 of layoutRoot, and the placeholder is
        // removed afterwards. Its params are read before the removal.
        mListView = new SwipeMenuRecyclerView(this);
        ViewGroup.LayoutParams params = findViewById(R.id.file_download_list).getLayoutParams();
        mListView.setLayoutParams(params);

        mListView.setLayoutManager(mLLManager);
        mListView.setOpenInterpolator(new BounceInterpolator());
        mListView.setCloseInterpolator(new BounceInterpolator());
        mListView.addItemDecoration(new DividerItemDecoration(this, mLLManager.getOrientation()));
        ((RelativeLayout) findViewById(R.id.layoutRoot)).addView(mListView,1);
        mListView.setSwipeDirection(1);


        ((RelativeLayout) findViewById(R.id.layoutRoot)).removeView(findViewById(R.id.file_download_list));
    }

    /**
     * The filter also delivers ACTION_CLOSE_SYSTEM_DIALOGS, but only a screen-off action finishes
     * the activity.
     */
    class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
            ) {
                finish();
            }
        }
    }

    private void initData() {
        // The null check keeps DownloadReceiver from being registered twice. It is unregistered in
        // onDestroy.
        if (mReceiver == null) {
            mReceiver = new DownloadReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.mobile.myeye.file_download");
            registerReceiver(mReceiver, filter);
        }
        // The cast does not copy, so the sort below reorders the shared download list in
        // DataCenter. searchPosition scans that same list, which keeps its index equal to the
        // position in mDatas.
        mDatas = (ArrayList<DownloadInfo>) DataCenter.Instance().getDownloadList();
        if (mDatas != null) {
            // Each item's object is cast to H264_DVR_FILE_DATA, and the items are ordered
            // ascending by the compareTo of their start time of day.
            Collections.sort(mDatas, (o1, o2) -> ((H264_DVR_FILE_DATA) o1.getObj()).getStartTimeOfDay().compareTo(((H264_DVR_FILE_DATA) o2.getObj()).getStartTimeOfDay()));
            mAdapter = new DownloadTaskAdapter(this, mDatas, mListView, mLLManager);
            mAdapter.setXMOnClickListener(this);
            mListView.setAdapter(mAdapter);
            // Every row's state is pushed to the adapter once, so it reflects downloads already in
            // progress when the screen opens.
            for (int i = 0; i < mDatas.size(); i++) {
                mAdapter.downloadState(i);
            }
        } else {
            finish();
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    private void wakeLock() {
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright. ON_AFTER_RELEASE lets it stay on
        // briefly after release. The lock is acquired without a timeout and released only from
        // onDestroy.
        mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "DownloadTaskActivity");
        mWakeLock.acquire();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        // The null check prevents a second registration if this method runs again.
        if (null == mScreenOffReceiver) {
            mScreenOffReceiver = new ScreenOffReceiver();
            registerReceiver(mScreenOffReceiver, filter);
        }
    }

    private void releaseWakeLock() {
        if (mWakeLock != null) {
            // Setting the field to null after release turns any later call into a no-op.
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    private void releaseReceiver() {
        if (null != mScreenOffReceiver) {
            this.unregisterReceiver(mScreenOffReceiver);
            mScreenOffReceiver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When an existing instance is reused, every row's state is reapplied and then the whole
        // list is redrawn.
        super.onNewIntent(intent);
        for (int i = 0; i < mDatas.size(); i++) {
            mAdapter.downloadState(i);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The method locks the shared list object, scans it in order with StringUtils.contrast, and
     * returns the index of the first match or -1. For example, with file names a, b, c, searching
     * for b returns 1.
     */
    public static int searchPosition(String fileName) {
        synchronized (DataCenter.Instance().getDownloadList()) {
            int index = 0;
            for (DownloadInfo df : DataCenter.Instance().getDownloadList()) {
                if (StringUtils.contrast(df.getFileName(), fileName)) {
                    return index;
                }
                index++;
            }
            return -1;
        }
    }

    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String fileName = intent.getStringExtra("download_fileName");
            int pos = searchPosition(fileName);
            // The check rejects -1 when no name matches, and any index beyond mDatas.
            if (pos < 0 || pos >= mDatas.size()) {
                return;
            }
            // Missing status and progress extras default to 0.
            int actionState = intent.getIntExtra("download_status", 0);
            int progress = intent.getIntExtra("download_progress", 0);
            mDatas.get(pos).setProgress(progress);
            mDatas.get(pos).setDownloadState(actionState);
            // A completed download is reported to FileUpdate with 1 and the file name before the
            // row is redrawn.
            if (actionState == Define.ON_DOWNLOAD_COMPLETE) {
                FileUpdate.getInstance().onUpdateVideoFile(1, fileName);
            }
            mAdapter.downloadState(pos);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        mReceiver = null;
        releaseWakeLock();// 释放设备
        releaseReceiver();// 释放屏幕关闭广播
        super.onDestroy();
    }

    @Override
    public void OnClicked(int viewId) {

    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onClick(int position, int state) {

    }

    @Override
    public void onClick(View v, int position) {
        if (v.getId() == R.id.btDelete) {
            deleteTask(position);
        } else if (v.getId() == R.id.iv_download_ctrl) {
            // Error, failed and stopped tasks are restarted, and completed ones are played. Every
            // other state is stopped.
            if (mDatas.get(position).getDownloadState() == Define.ON_DOWNLOAD_ERROR
                    || mDatas.get(position).getDownloadState() == Define.ON_DOWNLOAD_FAILED
                    || mDatas.get(position).getDownloadState() == Define.ON_DOWNLOAD_STOP) {
                reDownload(position);
            } else if (mDatas.get(position).getDownloadState() == Define.ON_DOWNLOAD_COMPLETE) {
                String fileName = mDatas.get(position).getFileName();
                if (fileName.endsWith(".mp4")) {
                    // 播放完整文件
                    if (FunSDK.MediaGetDecParam(fileName) == null) {
                        Intent intent = new Intent(this, LocalVideoActivity.class);
                        intent.putExtra("filePaths", new String[]{fileName});
                        startActivity(intent);
                    } else {
                        if (FileUtils.isFileExists(fileName) > 0) {
                            Intent intent = new Intent(this, LocalVideoActivity.class);
                            intent.putExtra("filePaths", new String[]{fileName});
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, FunSDK.TS("File_Not_Exist"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (fileName.endsWith(".fvideo")) {
                    // 视频播放
                    if (FileUtils.isFileExists(fileName) > 0) {
                        // An .fvideo file always needs to exist before it plays. A completed file
                        // with any other extension does nothing.
                        Intent intent = new Intent(this, LocalVideoActivity.class);
                        intent.putExtra("filePaths", new String[]{fileName});
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, FunSDK.TS("File_Not_Exist"), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                stopTask(position);
            }
        }
    }

    private void deleteTask(int position) {
        Intent intent = new Intent(DownloadTaskActivity.this, DownLoadService.class);
        // The DownloadInfo goes into the stop intent before it is removed from the shared list.
        // Once removed, searchPosition no longer finds it, so later broadcasts for that file are
        // dropped.
        intent.putExtra("download_info", mDatas.get(position));
        intent.putExtra("download_stop", true);
        this.startService(intent);
        mDatas.remove(position);
        mAdapter.notifyDataSetChanged();
        Toast.makeText(this, FunSDK.TS("Delete_S"), Toast.LENGTH_SHORT).show();
    }

    private void reDownload(int position) {
        DownloadInfo info = mDatas.get(position);
        if (info != null) {
            // The state is reset to ON_DOWNLOAD_IN_DOWNLOAD_LIST with progress 0 before the
            // service receives the info without the stop flag.
            info.setDownloadState(Define.ON_DOWNLOAD_IN_DOWNLOAD_LIST);
            info.setProgress(0);
            Intent intent = new Intent(DownloadTaskActivity.this, DownLoadService.class);
            intent.putExtra("download_info", info);
            this.startService(intent);
            mAdapter.downloadState(position);
        }
    }

    private void stopTask(int position) {
        Intent intent = new Intent(DownloadTaskActivity.this, DownLoadService.class);
        // The stop request reaches the service first. The item is then marked stopped with
        // progress 0, so the row shows it as stopped before any broadcast arrives.
        intent.putExtra("download_info", mDatas.get(position));
        intent.putExtra("download_stop", true);
        this.startService(intent);

        DownloadInfo info = mDatas.get(position);
        if (info != null) {
            info.setDownloadState(Define.ON_DOWNLOAD_STOP);
            info.setProgress(0);
            mAdapter.downloadState(position);
        }
    }
}
