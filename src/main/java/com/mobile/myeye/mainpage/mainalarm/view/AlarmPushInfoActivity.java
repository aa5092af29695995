/*
 * Shows the alarm push messages of one device for one day. Device id, date, channel and cloud flag
 * come from the Intent. initData runs on every onStart and each new Intent: it checks that the
 * device exists and that the login was over the internet, clears the device's new-message flag,
 * builds a fresh presenter and adapter, and starts a search. The search result arrives in
 * onSearchAlarmInfoResult, which switches between the list and an empty image. Item clicks open
 * remote playback at the alarm's start time, share the alarm picture, or open the picture viewer
 * once the picture is fetched.
 */
package com.mobile.myeye.mainpage.mainalarm.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.activity.PushResultPictureActivity;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.device.devremoteplay.view.DevRemotePlayActivity;
import com.mobile.myeye.entity.AlarmInfo;
import com.mobile.myeye.mainpage.mainalarm.adapter.AlarmPushInfoAdapter;
import com.mobile.myeye.mainpage.mainalarm.contract.AlarmPushInfoContract;
import com.mobile.myeye.mainpage.mainalarm.presenter.AlarmPushInfoPresenter;
import com.mobile.myeye.manager.CloudImageManager;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.utils.ShareToPlatform;
import com.ui.base.APP;
import com.ui.controls.XTitleBar;

import java.util.Calendar;

public class AlarmPushInfoActivity extends BaseActivity implements AlarmPushInfoContract.IAlarmPushInfoView, AlarmPushInfoContract.IAlarmPushInfoAdapter {
    private XTitleBar mXbTitle;
    private RecyclerView mRvAlarmPushInfo;
    private ImageView mIvEmpty;

    private AlarmPushInfoAdapter mAdapter;
    private AlarmPushInfoPresenter mPresenter;
    private String devId;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the one in initData, read the new
        // extras instead of the launching ones.
        setIntent(intent);
        // If the activity was stopped, onStart follows this and runs initData again with the same
        // Intent.
        initData();
    }

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarm_push_info);
        initView();
        initListener();
    }

    private void initListener() {
    }

    private void initView() {
        mXbTitle = findViewById(R.id.xb_alarm_push_info_title);
        mRvAlarmPushInfo = findViewById(R.id.rv_alarm_push_info);
        mIvEmpty = findViewById(R.id.iv_alarm_empty);
        // The layout manager is set once here, while the adapter is replaced on each load in
        // initData.
        mRvAlarmPushInfo.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads each time the activity becomes visible, so coming back from another screen
        // refreshes the list.
        initData();

    }
    /**
     * @brief 初始化报警数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        devId = intent.getStringExtra("devId");
        // Closes with a toast when the device is not in the device list or the login was not over
        // the internet.
        if (!DataCenter.Instance().isDevExist(devId) || !DataCenter.Instance().getLoginAttribute().isLoginByInternet()) {
            Toast.makeText(AlarmPushInfoActivity.this, FunSDK.TS("TR_Not_Login_Or_Dev_Not_In_List"), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // 报警时间
        Calendar calendar = Calendar.getInstance();
        // Missing date extras fall back to the current date; the month is read as the zero-based
        // Calendar value.
        int year = intent.getIntExtra("year", calendar.get(Calendar.YEAR));
        int month = intent.getIntExtra("month", calendar.get(Calendar.MONTH));
        int day = intent.getIntExtra("day", calendar.get(Calendar.DAY_OF_MONTH));
        // The channel comes from chn, falling back to channel_val, then to -1.
        int chn = intent.getIntExtra("chn", intent.getIntExtra("channel_val", -1));
        boolean isCloud = intent.getBooleanExtra("isCloud", false);
        // Only year, month and day change; the time of day stays at the current time.
        calendar.set(year, month, day);
        // Clears this device's new-push-message flag now that its alarms are on screen.
        SPUtil.getInstance(AlarmPushInfoActivity.this).setSettingParam("new_push_msg_prefix" + devId, false);
        mPresenter = new AlarmPushInfoPresenter(this, chn, calendar, isCloud);
        mPresenter.setDevId(devId);
        mAdapter = new AlarmPushInfoAdapter(new CloudImageManager(devId),mRvAlarmPushInfo);
        mAdapter.setItemPushInfoListener(this);
        mRvAlarmPushInfo.setAdapter(mAdapter);
        // This progress indicator is hidden in onSearchAlarmInfoResult.
        APP.ShowProgess(FunSDK.TS("Waiting2"));
        mPresenter.searchAlarmInfo();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void OnClicked(int id) {
        switch (id){
            case R.id.left_ib:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onSearchAlarmInfoResult(boolean result) {
        APP.HideProgess();
        // The result flag is not read; visibility depends only on whether the presenter's list is
        // empty, and an empty result leaves the adapter's old data in place behind the hidden
        // list.
        if (mPresenter.isAlarmInfoEmpty()){
            mIvEmpty.setVisibility(View.VISIBLE);
            mRvAlarmPushInfo.setVisibility(View.GONE);
        }else {
            mIvEmpty.setVisibility(View.GONE);
            mRvAlarmPushInfo.setVisibility(View.VISIBLE);
            mAdapter.setData(mPresenter.getAlarmInfoList());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRecordClick(View itemView, int pos) {
        // Sets the shared device id and alarm channel in DataCenter before playback starts; the
        // start time goes as an extra.
        DataCenter.Instance().strOptDevID = mPresenter.getDevId();
        AlarmInfo alarmInfo = mPresenter.getAlarmInfoList().get(pos);
        // 当前选中通道为报警点值作为默认
        DataCenter.Instance().nOptChannel = alarmInfo.getChannel();
        Intent intent = new Intent(AlarmPushInfoActivity.this, DevRemotePlayActivity.class);
        // 传递报警视频回看开始时间
        intent.putExtra("startTime", alarmInfo.getStartTime());
        startActivity(intent);
    }

    @Override
    public void onItemShareClick(View v, int pos) {
        APP.ShowProgess(FunSDK.TS("Waiting2"));
        // Sharing happens only when a bitmap comes back; otherwise the progress is hidden and
        // nothing else happens.
        mAdapter.getPic(pos, new CloudImageManager.OnCloudImageListener() {
            @Override
            public void onDownloadResult(boolean result, String picPath, Bitmap bitmap, int type, int position) {
                APP.HideProgess();
                if(bitmap != null) {
                    // 分享推送图片
                    ShareToPlatform.getInstance(AlarmPushInfoActivity.this).sharePicture(picPath);
                }
            }

            @Override
            public void onDeleteResult(boolean result, int pos) {

            }
        });
    }

    @Override
    public void onItemPushInfoClick(View v, int pos) {
        APP.ShowProgess(FunSDK.TS("Waiting2"));
        mAdapter.getPic(pos, new CloudImageManager.OnCloudImageListener() {
            @Override
            public void onDownloadResult(boolean result, String picPath, Bitmap bitmap, int type, int position) {
                APP.HideProgess();
                if(bitmap != null) {
                    // Uses the clicked pos, not the position the callback returns.
                    AlarmInfo alarmInfo = mPresenter.getAlarmInfoList().get(pos);
                    // With a bitmap, the viewer opens only when the alarm's picture size is above
                    // zero; its id is parsed as a long and passed together with the serial and the
                    // original JSON.
                    if (alarmInfo.getPicSize() > 0){
                        Intent intent = new Intent(AlarmPushInfoActivity.this, PushResultPictureActivity.class);
                        intent.putExtra("current", Long.parseLong(alarmInfo.getId()));
                        intent.putExtra("current_sn", devId);
                        intent.putExtra("infoJson",alarmInfo.getOriginJson());
                        startActivity(intent);
                    }else {
                        Toast.makeText(AlarmPushInfoActivity.this, FunSDK.TS("No_Push_Pic"), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Without a bitmap, a toast appears only if the alarm has no picture; a failed
                    // download of an existing picture shows nothing.
                    AlarmInfo alarmInfo = mPresenter.getAlarmInfoList().get(pos);
                    if (alarmInfo.getPicSize() <= 0){
                        Toast.makeText(AlarmPushInfoActivity.this, FunSDK.TS("No_Push_Pic"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onDeleteResult(boolean result, int pos) {

            }
        });
    }
}
