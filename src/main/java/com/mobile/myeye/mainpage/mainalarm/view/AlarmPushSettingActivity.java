/*
 * Shows a switch that turns alarm push on or off for one device. The initial state is read from
 * the stored PushDeviceInfo setting. Each flip first stores the new state, then links or unlinks
 * the device through XMPushManager. The manager is released when the screen is destroyed.
 */
package com.mobile.myeye.mainpage.mainalarm.view;

import android.os.Bundle;
import android.os.Message;
import android.widget.Switch;

import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.entity.PushDeviceInfo;
import com.mobile.myeye.push.manager.XMPushManager;
import com.ui.controls.XTitleBar;

/**
 * The device's alarm-push switch: kept under "device_push_"+sn and linked or unlinked for push.
 */
public class AlarmPushSettingActivity extends BaseActivity {
    private PushDeviceInfo mPushInfo;
    private XMPushManager mPushManager;

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarm_push_setting);
        String devId = getIntent().getStringExtra("devId");
        SDBDeviceInfo info = DataCenter.Instance().GetDBDeviceInfo(devId);
        // An unknown device id ends the screen before any view or push manager is set up.
        if (info == null) {
            finish();
            return;
        }
        XTitleBar title = findViewById(R.id.xb_alarm_push_setting_title);
        title.setTitleText(info.getDeviceName());
        title.setLeftClick(this::finish);
        mPushInfo = new PushDeviceInfo(devId, info);
        mPushManager = new XMPushManager(this, this);
        Switch swPush = findViewById(R.id.sw_alarm_push);
        // The stored state is applied before the listener is attached, so opening the screen never
        // sends a link or unlink request. The stored state defaults to off.
        swPush.setChecked(mPushInfo.getPush(this, false));
        swPush.setOnCheckedChangeListener((v, isChecked) -> {
            // The setting is stored before the request is sent, so it reflects the user's choice
            // even if the request fails.
            mPushInfo.setPush(this, isChecked);
            if (isChecked) {
                mPushManager.linkAlarm(this, devId, info.getDeviceName(), 0);
            } else {
                mPushManager.unLinkAlarm(this, devId, 0);
            }
        });
    }

    @Override
    public void OnClicked(int viewId) {
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // mPushManager is null when the screen finished early for an unknown device.
        if (mPushManager != null) {
            mPushManager.release();
        }
        super.onDestroy();
    }
}
