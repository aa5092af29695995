/*
 * Collects a device's serial or IP, name, login user and password, checks the serial and asks
 * FunSDK to add the device. The request carries an SDBDeviceInfo built from the fields; its reply
 * decides the outcome. On failure the error is shown and the screen stays open for another try; on
 * success the login is stored locally and the device is returned to the caller.
 */
package com.mobile.myeye.device.adddevice.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.utils.MyUtils;
import com.ui.base.APP;
import com.ui.base.ErrorManager;

/**
 * Adds a device to the account by serial (or IP address), name, user and password. Opened with
 * optional "devSn", "user", "devPassword" and "isMD5Pwd" (the password is already encrypted and
 * is not shown). On success it returns result 100 with the new device in "deviceInfo".
 */
public class AddDeviceActivity extends BaseActivity {
    private EditText mEtSn;
    private EditText mEtName;
    private EditText mEtUser;
    private EditText mEtPwd;
    /**
     * Set only when the screen was opened with an encrypted password; it then takes the place of
     * the hidden field.
     */
    private String mMD5Pwd;
    private SDBDeviceInfo mDeviceInfo;

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_device);
        mEtSn = findViewById(R.id.et_add_dev_sn);
        mEtName = findViewById(R.id.et_add_dev_name);
        mEtUser = findViewById(R.id.et_add_dev_user);
        mEtPwd = findViewById(R.id.et_add_dev_pwd);
        Intent intent = getIntent();
        String sn = intent.getStringExtra("devSn");
        String user = intent.getStringExtra("user");
        mEtSn.setText(sn == null ? "" : sn);
        // The name field starts as the serial.
        mEtName.setText(sn == null ? "" : sn);
        // An empty or missing user becomes "admin".
        mEtUser.setText(MyUtils.isEmpty(user) ? "admin" : user);
        // An encrypted password is never put in a visible field.
        if (intent.getBooleanExtra("isMD5Pwd", false)) {
            mMD5Pwd = intent.getStringExtra("devPassword");
            mEtPwd.setVisibility(View.GONE);
        } else {
            String pwd = intent.getStringExtra("devPassword");
            mEtPwd.setText(pwd == null ? "" : pwd);
        }
    }

    @Override
    public void OnClicked(int viewId) {
        switch (viewId) {
            case R.id.iv_add_dev_back:
                finish();
                break;
            case R.id.btn_add_dev_ok:
                addDevice();
                break;
        }
    }

    private void addDevice() {
        String sn = mEtSn.getText().toString().trim();
        if (MyUtils.isEmpty(sn)) {
            mEtSn.setError(FunSDK.TS("TR_Input_SN"));
            return;
        }
        // Plain text is accepted if it passes as either a serial or an IP address.
        if (!MyUtils.isSn(sn) && !MyUtils.isIP(sn)) {
            mEtSn.setError(FunSDK.TS("TR_Invalid_SN"));
            return;
        }
        String name = mEtName.getText().toString().trim();
        String user = mEtUser.getText().toString();
        // The encrypted password, when present, always wins over the field.
        String pwd = mMD5Pwd != null ? mMD5Pwd : mEtPwd.getText().toString();
        mDeviceInfo = new SDBDeviceInfo();
        G.SetValue(mDeviceInfo.st_0_Devmac, sn);
        // A blank name falls back to the serial.
        G.SetValue(mDeviceInfo.st_1_Devname, MyUtils.isEmpty(name) ? sn : name);
        G.SetValue(mDeviceInfo.st_4_loginName, user);
        G.SetValue(mDeviceInfo.st_5_loginPsw, pwd);
        mDeviceInfo.st_6_nDMZTcpPort = 34567;
        APP.ShowProgess(FunSDK.TS("Waiting2"));
        // The reply comes to OnFunSDKResult through GetId(); mDeviceInfo stays set for it.
        FunSDK.SysAddDevice(GetId(), G.ObjToBytes(mDeviceInfo), "", "", 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        switch (msg.what) {
            case 5004:
                APP.HideProgess();
                // The screen stays open with its fields, so the user can correct them and try
                // again.
                if (msg.arg1 < 0) {
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, ex.str, false);
                } else {
                    // Local login is taken from mDeviceInfo, so it matches exactly what was sent.
                    FunSDK.DevSetLocalPwd(G.ToString(mDeviceInfo.st_0_Devmac), G.ToString(mDeviceInfo.st_4_loginName), G.ToString(mDeviceInfo.st_5_loginPsw));
                    // Result code 100 tells the caller that a device was added.
                    setResult(100, new Intent().putExtra("deviceInfo", mDeviceInfo));
                    finish();
                }
                break;
        }
        return 0;
    }
}
