/*
 * Splash screen that gates startup on two runtime permissions and then routes the launch. Storage
 * permission (request 1) comes first. Once it is granted, the app paths and language are set up,
 * old media folders are moved to new locations and the logging service is started. Phone-state
 * permission (request 2) follows. initRoot then decides whether this launch only forwards a push
 * alarm or is a repeat launch and should close, or whether init should run. init sets SDK paths
 * and opens LoginPageActivity. The checks run either directly in MyOnCreate or in the permission
 * callback. A denied permission shows a dialog that leads to system settings and closes the
 * screen.
 */
package com.mobile.myeye.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.mainpage.menu.view.MainPageActivity;
import com.mobile.myeye.manager.appstatus.AppStatusManager;
import com.mobile.myeye.push.entity.PushMsgBean;
import com.mobile.myeye.service.LoggingService;
import com.mobile.myeye.utils.EFUN_ATTR;
import com.mobile.myeye.utils.FileUtils;
import com.mobile.myeye.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 欢迎界面
 */

public class WelcomeActivity extends BaseActivity {

    @Override
    public void OnClicked(int id) {

    }

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.welcome_page);
        // Request code 1 is matched in onRequestPermissionsResult, which continues the same steps
        // once the user answers.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // Without the application instance the setup cannot run, so the splash stays up with
            // no further action.
            if(MyEyeApplication.getInstance() == null)return;
            MyEyeApplication.getInstance().onCreatePath();
            MyEyeApplication.getInstance().InitLanguage();
            copyOldData();
            startLoggingService();
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
            } else {
                if (!initRoot()) {
                    init();
                } else {
                    finish();
                }
            }
        }
    }

    private void copyOldData() {
        // The migration is skipped entirely when the old capture path or the new photo path is
        // null.
        if (MyEyeApplication.PATH_CAPTURE_TEMP_OLD == null || MyEyeApplication.PATH_PHOTO_TEMP == null) {
            return;
        }
        //迁移图片
        String oldPath = MyEyeApplication.PATH_PHOTO_TEMP_OLD;
        String newPath = MyEyeApplication.PATH_PHOTO_TEMP;
        // Both folders must already exist before copying. The old folder is deleted only after
        // copyDir reports success, so a failed copy leaves the originals in place.
        if(FileUtils.isFileOrDirExists(oldPath) && FileUtils.isFileOrDirExists(newPath)){
            boolean copyDir = FileUtils.copyDir(oldPath, newPath);
            if(copyDir){
                FileUtils.deleteFile(oldPath);
            }
        }

        //迁移PUSH消息图片
        String oldPushPath = MyEyeApplication.PATH_PUSH_PHOTO_OLD;
        String newPushPath = MyEyeApplication.PATH_PUSH_PHOTO;
        if(FileUtils.isFileOrDirExists(oldPushPath) && FileUtils.isFileOrDirExists(newPushPath)){
            boolean copyPushDir = FileUtils.copyDir(oldPushPath, newPushPath);
            if(copyPushDir){
                FileUtils.deleteFile(oldPushPath);
            }
        }

        //迁移抓取过的图片
        String oldCapturePath = MyEyeApplication.PATH_CAPTURE_TEMP_OLD;
        String newCapturePath = MyEyeApplication.PATH_CAPTURE_TEMP;
        if(FileUtils.isFileOrDirExists(oldCapturePath) && FileUtils.isFileOrDirExists(newCapturePath)){
            boolean copyCapture = FileUtils.copyDir(oldCapturePath, newCapturePath);
            if(copyCapture){
                FileUtils.deleteFile(oldCapturePath);
            }
        }


        //迁移人脸识别中的临时文件
        String oldFacePath = MyEyeApplication.PATH_FACE_TEMP_OLD;
        String newFacePath = MyEyeApplication.PATH_FACE_TEMP;

        if(FileUtils.isFileOrDirExists(oldFacePath) && FileUtils.isFileOrDirExists(newFacePath)){
            boolean copyFace = FileUtils.copyDir(oldFacePath, newFacePath);
            if(copyFace){
                FileUtils.deleteFile(oldFacePath);
            }
        }
    }

    /**
     * Returns true when the launch has been handled and the screen finished, and false when the
     * caller should run init. If the activity is not the task root, an icon launch (LAUNCHER with
     * MAIN) just closes, and other intents go to dealWithIntentData. If it is the task root, the
     * isShowAPP extra (default true) decides between intent handling and closing. A null intent
     * returns false.
     */
    private boolean initRoot() {
        Intent intent = getIntent();
        if(intent != null){
            String action = intent.getAction();
            if (!isTaskRoot()) {
                if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && "android.intent.action.MAIN".equals(action)){
                    finish();
                    return true;
                }else{
                    return dealWithIntentData(intent);
                }
            }else{
                boolean isShowAPP = intent.getBooleanExtra("isShowAPP", true);
                if(isShowAPP){
                    return dealWithIntentData(intent);
                }else{
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handles push actions, given directly or as a VIEW link whose "action" query parameter names
     * the push action. If MainPageActivity is open, the alarm is forwarded and true is returned.
     * Otherwise the alarm fields are stored in DataCenter as a PushMsgBean and false is returned,
     * so normal startup continues. Every other action returns false.
     */
    private boolean dealWithIntentData(Intent intent) {
        String action = intent.getAction();
        if("xm.intent.action.Push".equals(action)){
            MyEyeApplication application = (MyEyeApplication) getApplication();
            boolean isMainActivityExist = application.isActivityExist(MainPageActivity.class);
            if(isMainActivityExist){
                //主页面已经开启，直接携带信息到主页面
                dealWithPushMsg(intent);
                finish();
                return true;
            }else{
                String strDevSn = intent.getStringExtra("alarmSn");
                String alarmID = intent.getStringExtra("alarmId");
                String alarmEvent = intent.getStringExtra("alarmEvent");
                String alarmTime = intent.getStringExtra("alarmTime");
                PushMsgBean pushMsgBean = new PushMsgBean();
                pushMsgBean.setSn(strDevSn);
                pushMsgBean.setAlarmID(alarmID);
                pushMsgBean.setAlarmEvent(alarmEvent);
                pushMsgBean.setAlarmTime(alarmTime);
                DataCenter.Instance().setNewPushMsg(pushMsgBean);
            }
        }else if("android.intent.action.VIEW".equals(action)){
            Uri uri = intent.getData();
            if(uri != null){
                MyEyeApplication application = (MyEyeApplication) getApplication();
                boolean isMainActivityExist = application.isActivityExist(MainPageActivity.class);
                String linkAction = uri.getQueryParameter("action");
                if("xm.intent.action.Push".equals(linkAction)){
                    if(isMainActivityExist){
                        //主页面已经开启，直接携带信息到主页面
                        dealWithPushMsg(uri);
                        finish();
                        return true;
                    }else{
                        String strDevSn = uri.getQueryParameter("alarmSn");
                        String alarmID = uri.getQueryParameter("alarmId");
                        String alarmEvent = uri.getQueryParameter("alarmEvent");
                        String alarmTime =uri.getQueryParameter("alarmTime");
                        PushMsgBean pushMsgBean = new PushMsgBean();
                        pushMsgBean.setSn(strDevSn);
                        pushMsgBean.setAlarmID(alarmID);
                        pushMsgBean.setAlarmEvent(alarmEvent);
                        pushMsgBean.setAlarmTime(alarmTime);
                        DataCenter.Instance().setNewPushMsg(pushMsgBean);
                    }
                }
            }
        }else{
            return false;
        }
        return false;
    }

    /**
     * 让主页面接收 Push消息
     */
    private void dealWithPushMsg(Intent intent) {
        // The alarm is posted on EventBus 1000 ms later, and only when alarmSn is present. The
        // Runnable keeps the intent, so the post still happens after this activity has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String strDevSn = intent.getStringExtra("alarmSn");
                if(strDevSn != null){
                    String alarmID = intent.getStringExtra("alarmId");
                    String alarmEvent = intent.getStringExtra("alarmEvent");
                    String alarmTime = intent.getStringExtra("alarmTime");
                    PushMsgBean pushMsgBean = new PushMsgBean();
                    pushMsgBean.setSn(strDevSn);
                    pushMsgBean.setAlarmID(alarmID);
                    pushMsgBean.setAlarmEvent(alarmEvent);
                    pushMsgBean.setAlarmTime(alarmTime);
                    EventBus.getDefault().post(pushMsgBean);
                }
            }
        }, 1000);

    }


    /**
     * 让主页面接收 Push消息
     */
    private void dealWithPushMsg(Uri uri) {
        if(uri == null)return;
        // Same as the Intent version, but the fields are read from the link's query parameters.
        new Handler().postDelayed(() -> {
                String strDevSn = uri.getQueryParameter("alarmSn");
                if(strDevSn != null){
                    String alarmID = uri.getQueryParameter("alarmId");
                    String alarmEvent = uri.getQueryParameter("alarmEvent");
                    String alarmTime =  uri.getQueryParameter("alarmTime");
                    PushMsgBean pushMsgBean = new PushMsgBean();
                    pushMsgBean.setSn(strDevSn);
                    pushMsgBean.setAlarmID(alarmID);
                    pushMsgBean.setAlarmEvent(alarmEvent);
                    pushMsgBean.setAlarmTime(alarmTime);
                    EventBus.getDefault().post(pushMsgBean);
                }

        }, 1000);

    }

    /**
     * Any exception from startService is only logged, so startup goes on without the logging
     * service.
     */
    private void startLoggingService() {
        try {
            Intent intent = new Intent(WelcomeActivity.this, LoggingService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: initData sets the SDK attributes before inLoginActivity opens the login page
     * and finishes this screen.
     */
    private void init() {
        getAdvertise(MyEyeApplication.adName);
        initData();
        inLoginActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initData() {
        SPUtil.getInstance(this).setSettingParam("is_newly_open_app", true);
        // The SDK's saved-user file, upgrade folder and config folder are set from application
        // paths. Auto-download of upgrades uses the stored auto_dl_upgrade_type, default 1.
        FunSDK.SetFunStrAttr(EFUN_ATTR.SAVE_LOGIN_USER_INFO, MyEyeApplication.DEFAULT_PATH + "userInfo.db");
        FunSDK.SetFunStrAttr(EFUN_ATTR.UPDATE_FILE_PATH, MyEyeApplication.PATH_UPGRADE_FILE);
        FunSDK.SetFunStrAttr(EFUN_ATTR.CONFIG_PATH, MyEyeApplication.DEFAULT_PATH);
        FunSDK.SetIntAttr(GetId(), EFUN_ATTR.AUTO_DL_UPGRADE, SPUtil.getInstance(this).getSettingParam("auto_dl_upgrade_type", 1));
    }

    /**
     * 进入登录页面
     */
    private void inLoginActivity() {
        // The app status is set to 1 before leaving the splash.
        AppStatusManager.getInstance().setAppStatus(1);
        // When the stored is_aoto_login flag is false (the default), the login page gets a Bundle
        // with is_aoto_login set to true. When the flag is true, the login page opens with no
        // extras.
        boolean isAutoLogin = SPUtil.getInstance(this).getSettingParam("is_aoto_login", false);
        if (!isAutoLogin) {
            Bundle data = new Bundle();
            data.putBoolean("is_aoto_login", true);
            openActivity(LoginPageActivity.class, data);
        } else {
            openActivity(LoginPageActivity.class);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions,@NonNull int[] grantResults) {
        // After storage is granted, the same setup as MyOnCreate runs. The phone-state check runs
        // only when this activity is the task root. Otherwise initRoot runs right away.
        if (requestCode == 1) {   // 读写存储卡

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(MyEyeApplication.getInstance() == null)return;
                MyEyeApplication.getInstance().onCreatePath();
                MyEyeApplication.getInstance().InitLanguage();
                copyOldData();
                startLoggingService();
                // 判断手机MainActivity是否已打开了
                if (isTaskRoot()) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
                    } else {
                        if (!initRoot()) {
                            init();
                        } else {
                            finish();
                        }
                    }
                } else {
                    if (!initRoot()) {
                        init();
                    } else {
                        finish();
                    }
                }
            } else { // Permission Denied
                // Storage refused: the dialog offers the app's settings page, and both buttons
                // close the splash.
                createSettingDialog(FunSDK.TS("TR_welcome_tips_storage"));
            }
        } else if (requestCode == 2) {// 读取手机状态

            // Phone state granted: the launch routing continues as in MyOnCreate. If refused, the
            // settings dialog is shown.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!initRoot()) {
                    init();
                } else {
                    finish();
                }
            } else { // Permission Denied
                createSettingDialog(FunSDK.TS("TR_welcome_tips_phone"));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void createSettingDialog(String s) {
        // Positive opens the app-details settings for this package and finishes the activity.
        // Negative only finishes it, so the splash never stays open after a refusal.
        new AlertDialog.Builder(this).setMessage(""+s).setPositiveButton(FunSDK.TS("Settings"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton(FunSDK.TS("Cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed, so the splash cannot be dismissed with these keys
        // while permissions or routing are pending.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * This screen sends no SDK requests that need handling, so every result returns 0.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

}
