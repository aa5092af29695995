/*
 * Changes the password of the current device through FunSDK. savePassword checks the two
 * new-password fields and sends a ModifyPassword config with the login name, the old password and
 * the new one. The reply marked with the same name hides the progress; on success the new password
 * is also stored locally for this device and the screen closes, and on failure the screen stays
 * open with its fields.
 */
package com.mobile.myeye.device.account.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.ui.base.APP;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the password of the device in DataCenter.strOptDevID. With the extra "weakPwd" the
 * device has an empty password, so no old password is asked.
 */
public class DevModifyPwdActivity extends BaseActivity {
    private static final String MODIFY_PWD = "ModifyPassword";
    private boolean mWeakPwd;
    private String mDevId;
    private String mNewPwd;

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dev_modify_pwd);
        // Read once, here; both the hidden field and the empty old password in savePassword depend
        // on it.
        mWeakPwd = getIntent().getBooleanExtra("weakPwd", false);
        mDevId = DataCenter.Instance().strOptDevID;
        if (mWeakPwd) {
            findViewById(R.id.et_old_pwd).setVisibility(View.GONE);
        }
    }

    @Override
    public void OnClicked(int viewId) {
        switch (viewId) {
            case R.id.pwd_back:
                finish();
                break;
            case R.id.pwd_save:
                savePassword();
                break;
            default:
                break;
        }
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    private void savePassword() {
        // Read from the hidden field only when the password is not weak; otherwise the device's
        // empty password is sent.
        String oldPwd = mWeakPwd ? "" : text(R.id.et_old_pwd);
        String newPwd = text(R.id.et_new_pwd);
        // Both fields must be filled before they are compared, so an empty pair shows the
        // empty-password message.
        if (newPwd.isEmpty() || text(R.id.et_confirm_pwd).isEmpty()) {
            Toast.makeText(this, FunSDK.TS("Password_Empty"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPwd.equals(text(R.id.et_confirm_pwd))) {
            Toast.makeText(this, FunSDK.TS("Password_Not_Same"), Toast.LENGTH_SHORT).show();
            return;
        }
        SDBDeviceInfo info = DataCenter.Instance().GetDBDeviceInfo(mDevId);
        try {
            JSONObject pwd = new JSONObject();
            // A device missing from the local database is addressed as user "admin".
            pwd.put("UserName", info == null ? "admin" : G.ToString(info.st_4_loginName));
            pwd.put("PassWord", oldPwd);
            pwd.put("NewPassWord", newPwd);
            // Kept for the reply, which carries no password.
            mNewPwd = newPwd;
            APP.ShowProgess(FunSDK.TS("Saving2"));
            // The body has the form {"Name": "ModifyPassword", "ModifyPassword": {...}}. The reply
            // comes to OnFunSDKResult through GetId().
            FunSDK.DevSetConfigByJson(GetId(), mDevId, MODIFY_PWD,
                    new JSONObject().put("Name", MODIFY_PWD).put(MODIFY_PWD, pwd).toString(), -1, 5000, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Replies for other config names are ignored here.
        if (msg.what == 5129 && MODIFY_PWD.equals(ex.str)) {
            APP.HideProgess();
            // The progress is hidden first, so it closes on failure too.
            if (msg.arg1 < 0) {
                Toast.makeText(this, FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT).show();
                return 0;
            }
            SDBDeviceInfo info = DataCenter.Instance().GetDBDeviceInfo(mDevId);
            // Local login details are updated only after the device has accepted the change, using
            // the same user name rule as the request.
            FunSDK.DevSetLocalPwd(mDevId, info == null ? "admin" : G.ToString(info.st_4_loginName), mNewPwd);
            Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
            finish();
        }
        return 0;
    }
}
