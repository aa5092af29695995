/*
 * Shows the settings menu of the current device, titled with the device name, and opens sub-pages
 * for the safety question and record download. Clicks arrive through BaseActivity's button wiring,
 * and the screen sends no FunSDK requests.
 */
package com.mobile.myeye.device.menu.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.basic.G;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.activity.SetSafetyQuestionActivity;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.device.recorddownload.RecordDownloadActivity;

/**
 * The settings menu of the device in DataCenter.strOptDevID (channel nOptChannel).
 */
public class DevMenuSettingActivity extends BaseActivity {

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dev_menu_setting);
        // A device missing from the local database leaves info null.
        SDBDeviceInfo info = DataCenter.Instance().GetDBDeviceInfo(DataCenter.Instance().strOptDevID);
        TextView title = findViewById(R.id.menu_title);
        // Falls back to the raw device id as the title.
        title.setText(info != null ? G.ToString(info.st_1_Devname) : DataCenter.Instance().strOptDevID);
    }

    @Override
    public void OnClicked(int viewId) {
        switch (viewId) {
            case R.id.menu_back:
                finish();
                break;
            case R.id.menu_safety_question:
                startActivity(new Intent(this, SetSafetyQuestionActivity.class));
                break;
            case R.id.menu_record_download:
                startActivity(new Intent(this, RecordDownloadActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Nothing here sends requests, so replies are ignored.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }
}
