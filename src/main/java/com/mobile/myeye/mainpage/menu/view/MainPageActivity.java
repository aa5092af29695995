/*
 * Runs the main screen, where four ButtonCheck tabs in a bottom bar switch one container,
 * fl_main_activity, between four fragments. Each fragment is created on its first selection and is
 * then only hidden or shown, so it keeps its state. MyOnCreate binds views, then listeners, then
 * data, because setSelection(0) in initData needs both the buttons and the fragment manager.
 * showBottomMenu and hideBottomMenu are public for toggling the bar. A back press goes first to
 * the visible fragments, and exiting takes a second press within three seconds; exit stops the
 * download service and clears the saved download count, asking for confirmation if a download is
 * recorded.
 */
package com.mobile.myeye.mainpage.menu.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.mainpage.localmedia.view.LocalMediaFragment;
import com.mobile.myeye.mainpage.mainalarm.view.DeviceListAlarmInfoFragment;
import com.mobile.myeye.mainpage.maindevlist.view.DeviceListFragment;
import com.mobile.myeye.mainpage.personalcenter.menu.view.PersonalCenterFragment;
import com.mobile.myeye.manager.ability.DevAbilityManager;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.view.sweetAlert.SweetAlertDialog;
import com.ui.controls.ButtonCheck;

import java.util.List;

public class MainPageActivity extends BaseActivity {

    private RelativeLayout mRlBottomMenu;
    private ButtonCheck mBcDevice;
    private ButtonCheck mBcAlarm;
    private ButtonCheck mBcLocalMedia;
    private ButtonCheck mBcPersonal;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always gives now - 0 > 3000 and shows the toast.
     */
    private long mLastPressBackTime;
    //    广告页
    private View mAdView;

    private FragmentManager mFragmentManager;
    /**
     * Each fragment field stays null until its tab is first selected, which is why hideFragments
     * and onBackPressed check for null.
     */
    private DeviceListFragment mDeviceListFragment;
    private DeviceListAlarmInfoFragment mDeviceAlarmFragment;
    private LocalMediaFragment mLocalMediaFragment;
    private PersonalCenterFragment mPersonalCenterFragment;
    private RelativeLayout mLayoutMainPage;

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initView's findViewById calls, or they return null.
        setContentView(R.layout.activity_main);
        isListenAllBtns = false;
        initView();
        initListener();
        initData();
    }

    private void initData() {

        // Assigned before setSelection(0) because setSelection begins a transaction on it; a null
        // manager would throw a NullPointerException.
        mFragmentManager = getSupportFragmentManager();
        setSelection(0);
    }

    private void initListener() {
        mBcDevice.setOnButtonClick(new ButtonCheck.OnButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
                // Tab indexes 0 to 3 map to device, alarm, local media and personal center in
                // setSelection's switch.
                setSelection(0);
                return false;
            }
        });
        mBcAlarm.setOnButtonClick(new ButtonCheck.OnButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
                setSelection(1);
                return false;
            }
        });
        mBcLocalMedia.setOnButtonClick(new ButtonCheck.OnButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
                setSelection(2);
                return false;
            }
        });
        mBcPersonal.setOnButtonClick(new ButtonCheck.OnButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
                setSelection(3);
                return false;
            }
        });
    }

    private void initView() {
        mLayoutMainPage = findViewById(R.id.layoutRoot);
        mRlBottomMenu = findViewById(R.id.rl_main_activity_bottom_menu);
        mBcDevice = findViewById(R.id.bc_main_activity_device);
        mBcAlarm = findViewById(R.id.bc_main_activity_alarm);
        mBcLocalMedia = findViewById(R.id.bc_main_activity_local_media);
        mBcPersonal = findViewById(R.id.bc_main_activity_personal_center);
        //如果是通过云登录则显示报警Tab,否则隐藏
        if (DataCenter.Instance().getLoginAttribute().isLoginByInternet()) {
            mBcAlarm.setVisibility(View.VISIBLE);
        } else {
            mBcAlarm.setVisibility(View.GONE);
        }
        // These labels are set at runtime from FunSDK.TS lookups of the given string keys.
        mBcLocalMedia.setBottomText(FunSDK.TS("tab_images"));
        mBcPersonal.setBottomText(FunSDK.TS("tab_local"));
    }

    /**
     * Resets every tab to unchecked, then in one transaction hides every fragment already created
     * and either adds the chosen one (first time) or shows it. The transaction is committed once.
     * For example, selecting 2 then 0 adds LocalMedia, then hides it and adds DeviceList;
     * selecting 2 again hides DeviceList and shows the existing LocalMedia. A value outside 0 to 3
     * leaves all tabs unchecked and the transaction uncommitted.
     */
    private void setSelection(int nType) {
        clearSelection();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (nType) {
            case 0://设备
                // Value 1 marks this tab checked after clearSelection set every tab to 0.
                mBcDevice.setBtnValue(1);
                if (mDeviceListFragment == null) {
                    mDeviceListFragment = new DeviceListFragment();
                    transaction.add(R.id.fl_main_activity, mDeviceListFragment).commit();
                } else {
                    transaction.show(mDeviceListFragment).commit();
                }
                break;
            case 1://报警
                mBcAlarm.setBtnValue(1);
                if (mDeviceAlarmFragment == null) {
                    mDeviceAlarmFragment = new DeviceListAlarmInfoFragment();
                    transaction.add(R.id.fl_main_activity, mDeviceAlarmFragment).commit();
                } else {
                    transaction.show(mDeviceAlarmFragment).commit();
                }
                break;
            case 2://图片
                mBcLocalMedia.setBtnValue(1);
                if (mLocalMediaFragment == null) {
                    mLocalMediaFragment = new LocalMediaFragment();
                    transaction.add(R.id.fl_main_activity, mLocalMediaFragment).commit();
                } else {
                    transaction.show(mLocalMediaFragment).commit();
                }
                break;
            case 3://我的
                mBcPersonal.setBtnValue(1);
                if (mPersonalCenterFragment == null) {
                    mPersonalCenterFragment = new PersonalCenterFragment();
                    transaction.add(R.id.fl_main_activity, mPersonalCenterFragment).commit();
                } else {
                    transaction.show(mPersonalCenterFragment).commit();
                }
                break;
        }
    }


    /**
     * Only queues hide operations on the caller's transaction; the caller commits them.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (null != mDeviceListFragment) {
            transaction.hide(mDeviceListFragment);
        }
        if (null != mDeviceAlarmFragment) {
            transaction.hide(mDeviceAlarmFragment);
        }
        if (null != mLocalMediaFragment) {
            transaction.hide(mLocalMediaFragment);
        }
        if (null != mPersonalCenterFragment) {
            transaction.hide(mPersonalCenterFragment);
        }
    }

    private void clearSelection() {
        mBcDevice.setBtnValue(0);
        mBcAlarm.setBtnValue(0);
        mBcLocalMedia.setBtnValue(0);
        mBcPersonal.setBtnValue(0);
    }


    @Override
    public void OnClicked(int id) {
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    /**
     * The popshow_anim animation plays on every call, even when the bar is already visible. Hiding
     * has no animation.
     */
    public void showBottomMenu() {
        if (mRlBottomMenu.getVisibility() != View.VISIBLE) {
            mRlBottomMenu.setVisibility(View.VISIBLE);
        }
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.popshow_anim);
        mRlBottomMenu.startAnimation(anim);
    }

    public void hideBottomMenu() {
        if (mRlBottomMenu.getVisibility() != View.GONE) {
            mRlBottomMenu.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
//        如果广告页显示则广告页不显示
        if (mAdView != null && mAdView.getVisibility() == View.VISIBLE) {
            mAdView.setVisibility(View.GONE);
            return;
        }

        // A visible device-list or local-media fragment whose canBack returns false absorbs the
        // press. The alarm and personal fragments are not consulted.
        if (null != mDeviceListFragment && mDeviceListFragment.isVisible() && !mDeviceListFragment.canBack()) {
            return;
        }
        if (null != mLocalMediaFragment && mLocalMediaFragment.isVisible() && !mLocalMediaFragment.canBack()) {
            return;
        }
        // Example: the first press at now=10000 with the stored time 0 gives 10000 > 3000, so the
        // time is stored and the toast shows. A press at 12000 gives 2000, which takes the exit
        // path. A press at 14000 instead gives 4000, which shows the toast again and restarts the
        // window.
        long now = System.currentTimeMillis();
        if (now - mLastPressBackTime > 3000) {
            mLastPressBackTime = now;
            Toast.makeText(this, FunSDK.TS("Press_again_exit"), Toast.LENGTH_SHORT).show();
        } else {
            // Reads the "Downloading" count from the "test" preferences, which is 0 when the key
            // is absent.
            final SharedPreferences sp = getSharedPreferences("test", Context.MODE_PRIVATE);
            //有正在下载的
            if (sp.getInt("Downloading", 0) > 0) {
                new SweetAlertDialog(this)
                        .setTitleText(FunSDK.TS("Logout"))
                        .setContentText(FunSDK.TS("Download_Logout"))
                        .setConfirmText(FunSDK.TS("OK"))
                        .setCancelText(FunSDK.TS("Cancel"))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Stops the service first, then clears the stored count and exits
                                // the application before dismissing the dialog.
                                stopDownLoadService();
                                sp.edit().clear().apply();//清除保存的下载数
                                MyEyeApplication.getInstance().exit();
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .show();
                // The page stays until the dialog's OK.
                return;
            } else {
                stopDownLoadService();
                sp.edit().clear().apply();//清除保存的下载数
                //第一次启动app退出app后清理掉
                SPUtil.getInstance(MainPageActivity.this).setSettingParam("is_newly_open_app", false);
                MyEyeApplication.getInstance().exit();
            }
            // Reached only on the no-download path, after the application exit call.
            super.onBackPressed();
        }


    }

    /**
     * 停止下载服务（如果正在运行的话）
     */
    private void stopDownLoadService() {
        // Looks up running services by exact class name and stops the first match through its
        // ComponentName. Integer.MAX_VALUE requests no limit on the list. The outer catch covers
        // failures in the lookup itself, so no exception leaves this method.
        try {
            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
                if (runningServiceInfo.service.getClassName().equals("com.mobile.myeye.service.DownLoadService")) {
                    Intent i = new Intent();
                    i.setComponent(runningServiceInfo.service);
                    try {
                        stopService(i);
                    }catch (Exception e){
                        Log.e("lmy", "stopDownLoadService失败");
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the DevAbilityManager singleton after the superclass teardown.
        DevAbilityManager.getInstance().release();
    }


}
