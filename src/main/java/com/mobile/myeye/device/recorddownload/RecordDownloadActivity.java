/*
 * Hosts the record download list of the current device in a fragment under a title bar. The left
 * button closes the page, and the right button opens the download task list. The title bar has its
 * own listeners, so OnClicked has no work.
 */
package com.mobile.myeye.device.recorddownload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.device.recorddownload.fragment.RecordDownloadListFragment;
import com.mobile.myeye.mainpage.mainalarm.view.DownloadTaskActivity;
import com.ui.controls.XTitleBar;

/**
 * Record download page of DataCenter's current device: RecordDownloadListFragment, with the
 * download task list behind the title's right button.
 */
public class RecordDownloadActivity extends BaseActivity {

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record_download);
        XTitleBar title = findViewById(R.id.record_download_title);
        title.setTitleText(FunSDK.TS("Resource_Download"));
        title.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftclick() {
                finish();
            }
        });
        // Opens the task list on top; this page stays in the back stack.
        title.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                startActivity(new Intent(RecordDownloadActivity.this, DownloadTaskActivity.class));
            }
        });
        // After a recreation the fragment manager restores the existing fragment, so adding
        // another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_record_download, new RecordDownloadListFragment()).commit();
        }
    }

    /**
     * Nothing to do: every click is handled by the title bar's listeners.
     */
    @Override
    public void OnClicked(int viewId) {
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }
}
