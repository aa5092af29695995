/*
 * Collects credentials, picks one of three device-list sources through FunSDK and waits for the
 * SDK's list reply in OnFunSDKResult. Each button first records the login type in mLoginType, then
 * initializes the chosen source and requests the list with GetId() as the reply target. The reply
 * handler relies on that recorded type. On success the list is stored in DataCenter before the
 * main page opens, and only cloud logins save the username and password for the next start.
 */
package com.mobile.myeye.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.mainpage.menu.view.MainPageActivity;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;
import com.ui.base.APP;
import com.ui.base.ErrorManager;

/**
 * Login: with a cloud account (the account's devices), locally (the devices kept on the phone) or
 * directly (the phone on a device's own Wi-Fi: the devices found on that network). The device
 * list arrives in reply 5000; then the main page opens. Opened with "is_aoto_login", it logs in
 * to the saved cloud account at once.
 */
public class LoginPageActivity extends BaseActivity {
    private EditText mEtUserName;
    private EditText mEtPassword;
    private int mLoginType;

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_page);
        mEtUserName = findViewById(R.id.et_login_username);
        mEtPassword = findViewById(R.id.et_login_password);
        SPUtil sp = SPUtil.getInstance(this);
        mEtUserName.setText(sp.getSettingParam("user_username", ""));
        mEtPassword.setText(sp.getSettingParam("user_password", ""));
        // Auto-login runs only when a saved username was restored, and it works by simulating a
        // press of the login button.
        if (getIntent().getBooleanExtra("is_aoto_login", false) && !mEtUserName.getText().toString().isEmpty()) {
            OnClicked(R.id.btn_login);
        }
    }

    @Override
    public void OnClicked(int id) {
        switch (id) {
            case R.id.btn_login:
                String name = mEtUserName.getText().toString().trim();
                // Only the username is required; an empty password is sent as it is.
                if (name.isEmpty()) {
                    Toast.makeText(this, FunSDK.TS("UserName_illegal"), Toast.LENGTH_SHORT).show();
                    return;
                }
                mLoginType = Define.LOGIN_BY_XM_CLOUD;
                APP.ShowProgess(FunSDK.TS("Logining2"));
                FunSDK.SysInitNet("push0.example;push1.example;push2.example", 15010);
                FunSDK.SysGetDevList(GetId(), name, mEtPassword.getText().toString(), 0);
                break;
            case R.id.btn_local_login:
                mLoginType = Define.LOGIN_BY_LOCAL;
                APP.ShowProgess(FunSDK.TS("Logining2"));
                // The local device database lives under the app's media path. Local and direct
                // logins both request the list with empty credentials.
                FunSDK.SysInitLocal(MyUtils.getMediaPath(this) + "/DBFile.db");
                FunSDK.SysGetDevList(GetId(), "", "", 0);
                break;
            case R.id.btn_direct_login:
                mLoginType = Define.LOGIN_BY_DIRECT;
                APP.ShowProgess(FunSDK.TS("Logining2"));
                FunSDK.SysInitAP();
                FunSDK.SysGetDevList(GetId(), "", "", 0);
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (msg.what == 5000) {
            APP.HideProgess();
            // A negative arg1 is an error. The progress is already hidden, the SDK's message text
            // is shown, and the screen stays open for another try.
            if (msg.arg1 < 0) {
                ErrorManager.Instance().ShowError(msg.what, msg.arg1, ex.str, false);
                return 0;
            }
            // Stored before the main page opens, so the main page finds the new list in
            // DataCenter.
            DataCenter.Instance().UpdateData(ex.pData);
            DataCenter.Instance().getLoginAttribute().setLoginType(mLoginType);
            if (mLoginType == Define.LOGIN_BY_XM_CLOUD) {
                SPUtil sp = SPUtil.getInstance(this);
                // The username is saved trimmed, matching what was sent; the password is saved
                // untrimmed.
                sp.setSettingParam("user_username", mEtUserName.getText().toString().trim());
                sp.setSettingParam("user_password", mEtPassword.getText().toString());
            }
            // finish removes the login page from the back stack.
            openActivity(MainPageActivity.class);
            finish();
        }
        return 0;
    }
}
