/*
 * Shows the cloud-storage state of each channel of one device and lets the user play a channel's
 * cloud recordings or open a web page for a channel. MyOnCreate binds the views and gets a FunSDK
 * handle. It then runs initData, which builds the adapter from underscore-separated strings in the
 * launching Intent, and then checkDevLogin. On a first login, checkDevLogin fetches SystemInfo and
 * OnFunSDKResult calls requestCloudService when the reply is parsed; otherwise it calls
 * requestCloudService at once. Returning from any started activity also refreshes, and mMaxChannel
 * drives both the click gating and the limit label.
 */
package com.mobile.myeye.mainpage.mainalarm.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.bean.HandleConfigData;
import com.lib.bean.SystemInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.device.devremoteplay.view.DevRemotePlayActivity;
import com.mobile.myeye.dialog.XMPromptDlg;
import com.mobile.myeye.mainpage.mainalarm.adapter.CloudServiceChannelListAdapter;
import com.mobile.myeye.manager.PwdErrorManager;
import com.mobile.myeye.manager.sysability.OnSysAbilityResultLisener;
import com.mobile.myeye.manager.sysability.SysAbilityManager;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.ui.base.APP;
import com.ui.base.ErrorManager;

import java.util.Map;

public class CloudServiceChannelListActivity extends BaseActivity {

    /**
     * Device serial read from the "devId" extra; when it is null or empty, checkDevLogin is
     * skipped and nothing is ever refreshed.
     */
    private String mDevSn;
    /**
     * Read from "max_channel" with default 0; a value of 0 or below turns off the limit check and
     * hides the limit label.
     */
    private int mMaxChannel;
    private TextView mTvChannelMax;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    /**
     * Stays null when any extra is missing or the device is not in DataCenter; the refresh
     * callback checks for this.
     */
    private CloudServiceChannelListAdapter mAdapter;
    /**
     * Handle returned by FunSDK.GetId for this activity and passed as the requester in
     * DevGetConfigByJson.
     */
    private int mUserId;

    @Override
    public void MyOnCreate(Bundle bundle) {
        setContentView(R.layout.activity_cloud_service_channel_list);
        mTvTitle = findViewById(R.id.tv_title);
        mTvChannelMax = findViewById(R.id.tv_cloud_channel_max);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));

        mUserId = FunSDK.GetId(mUserId, this);

        // Must run before the login check, since it is what assigns mDevSn.
        initData();

        if (!MyUtils.isEmpty(mDevSn)) {
            checkDevLogin();
        }
    }

    private void initData() {
        mDevSn = getIntent().getStringExtra("devId");
        String expirationTime = getIntent().getStringExtra("expiration_time");
        String videoEnable = getIntent().getStringExtra("video_enable");
        mMaxChannel = getIntent().getIntExtra("max_channel", 0);
        // Returning here leaves no adapter and no listeners, so the list stays empty and the limit
        // label keeps its layout state.
        if (mDevSn == null || expirationTime == null || videoEnable == null) {
            return;
        }
        SDBDeviceInfo devInfo = DataCenter.Instance().GetDBDeviceInfo(mDevSn);
        if (devInfo == null) {
            return;
        }
        mTvTitle.setText(devInfo.getDeviceName());
        // Each "_" token becomes one array element, so "a_b" and "c_d" give two parallel
        // two-element arrays for the adapter.
        mAdapter = new CloudServiceChannelListAdapter(mDevSn, expirationTime.split("_"), videoEnable.split("_"));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setPlaybackClickListener(new CloudServiceChannelListAdapter.PlaybackClickListener() {
            @Override
            public void onPlaybackClick(View view, int nOptChannel, int type) {
                // Type 1 is playback: the device and channel are stored in the shared DataCenter
                // fields before DevRemotePlayActivity is started with isCloud set.
                if (type == 1) {
                    SDBDeviceInfo deviceInfo = DataCenter.Instance().GetDBDeviceInfo(mDevSn);
                    if (deviceInfo == null) {
                        return;
                    }
                    DataCenter.Instance().strOptDevID = mDevSn;
                    DataCenter.Instance().nOptChannel = nOptChannel;

                    Intent intent = new Intent(CloudServiceChannelListActivity.this, DevRemotePlayActivity.class);
                    intent.putExtra("isCloud", true);
                    intent.putExtra("devId", mDevSn);
                    intent.putExtra("chn", nOptChannel);
                    startActivity(intent);
                } else if (type == 2 || type == 3) {
                    // Example: with mMaxChannel 4 and getNormalUseCount() returning 4, a toast
                    // appears and no page opens; with a count of 3 the page opens.
                    if (mMaxChannel > 0 && mAdapter.getNormalUseCount() >= mMaxChannel) {
                        Toast.makeText(CloudServiceChannelListActivity.this, FunSDK.TS("TR_CloudStorage_Has_Reached_The_Maximum") + " (" + mMaxChannel + ")", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(CloudServiceChannelListActivity.this, CloudWebActivity.class);
                        intent.putExtra("devId", mDevSn);
                        intent.putExtra("chn", nOptChannel);
                        intent.putExtra("cloudType", 1);
                        intent.putExtra("goodsType", "net.cellular");
                        intent.putExtra("isNvr", true);
                        // The result of this request triggers onActivityResult, which refreshes
                        // the list.
                        startActivityForResult(intent, 100);
                    }
                }
            }

            // Unlike onPlaybackClick, every type other than 1 is gated here, not only types 2 and
            // 3.
            @Override
            public void onItemClick(int nOptChannel, int type) {
                // Type 1 skips the channel limit check
                if (type != 1 && mMaxChannel > 0 && mAdapter.getNormalUseCount() >= mMaxChannel) {
                    Toast.makeText(CloudServiceChannelListActivity.this, FunSDK.TS("TR_CloudStorage_Has_Reached_The_Maximum") + " (" + mMaxChannel + ")", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(CloudServiceChannelListActivity.this, CloudWebActivity.class);
                    intent.putExtra("devId", mDevSn);
                    intent.putExtra("chn", nOptChannel);
                    intent.putExtra("cloudType", 1);
                    intent.putExtra("goodsType", "net.cellular");
                    intent.putExtra("isNvr", true);
                    startActivityForResult(intent, 100);
                }
            }
        });

        // requestCloudService repeats this label logic after each refresh, so the text follows the
        // adapter's latest count.
        if (mMaxChannel > 0) {
            if (mAdapter.getNormalUseCount() >= mMaxChannel) {
                mTvChannelMax.setText(FunSDK.TS("TR_CloudStorage_Has_Reached_The_Maximum") + " (" + mMaxChannel + ")");
            } else {
                mTvChannelMax.setText(FunSDK.TS("TR_Cloud_Max_Limit") + " (" + mMaxChannel + ")");
            }
            mTvChannelMax.setVisibility(View.VISIBLE);
        }else {
            mTvChannelMax.setVisibility(View.GONE);
        }
    }

    private void checkDevLogin() {
        // On a first login the SystemInfo reply must come back before the service query;
        // OnFunSDKResult then calls requestCloudService.
        if (DataCenter.Instance().isFirstLoginDev(this, mDevSn)) {
            APP.ShowProgess(FunSDK.TS("Logining2"));
            FunSDK.DevGetConfigByJson(mUserId, mDevSn, "SystemInfo", 1024, -1, 5000, 0);
        } else {
            requestCloudService();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes no matter what requestCode or resultCode is, so a cancelled web page still
        // reloads the channel data.
        requestCloudService();
    }

    private void requestCloudService() {
        // Asks for the "xmc.service" entries; the callback reads the per-channel expiration and
        // enable strings from the returned map.
        SysAbilityManager.getInstance().isSupportsRefreshFromService(this, mDevSn, new OnSysAbilityResultLisener<Map<String, Object>>() {
            @Override
            public void onSupportResult(Map<String, Object> result) {
                // A null map, or an adapter that initData never created, leaves the list as it is.
                if (result == null || mAdapter == null) {
                    return;
                }
                // Updates only when the enable entry exists and is a String; both strings go to
                // setData in the same "_" format used in initData.
                if (result.containsKey("xmc.css.vid.enable.channels") && result.get("xmc.css.vid.enable.channels") instanceof String) {
                    String expirationTimes = (String) result.get("xmc.css.vid.expirationtime.channels");
                    String videoEnables = (String) result.get("xmc.css.vid.enable.channels");
                    mAdapter.setData(expirationTimes, videoEnables);
                    if (mMaxChannel > 0) {
                        if (mAdapter.getNormalUseCount() >= mMaxChannel) {
                            mTvChannelMax.setText(FunSDK.TS("TR_CloudStorage_Has_Reached_The_Maximum") + " (" + mMaxChannel + ")");
                        } else {
                            mTvChannelMax.setText(FunSDK.TS("TR_Cloud_Max_Limit") + " (" + mMaxChannel + ")");
                        }
                        mTvChannelMax.setVisibility(View.VISIBLE);
                    }else {
                        mTvChannelMax.setVisibility(View.GONE);
                    }
                }
            }
        }, "xmc.service");
    }

    @Override
    public void OnClicked(int id) {
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // A negative arg1 marks a failed request; only SystemInfo failures hide the progress
        // dialog shown by checkDevLogin.
        if (msg.arg1 < 0) {
            if ("SystemInfo".equals(msgContent.str)) {
                APP.HideProgess();
                // -11301: device password error
                if (msg.arg1 == -11301) {
                    // Because && binds tighter than ||, the third test is (value > 2 && internet
                    // login): a stored value of 3 allows reset only for an internet login, while 1
                    // or 4 always allows it.
                    boolean canReset = false;
                    if (SPUtil.getInstance(this).getSettingParam(mDevSn + "QuestionORVerifyQRCode", -1) == 1
                            || SPUtil.getInstance(this).getSettingParam(mDevSn + "QuestionORVerifyQRCode", -1) == 4
                            || SPUtil.getInstance(this).getSettingParam(mDevSn + "QuestionORVerifyQRCode", -1) > 2 && DataCenter.Instance().getLoginAttribute().isLoginByInternet()) {
                        canReset = true;
                    }

                    // The resend listener is empty, so nothing is sent again from this dialog.
                    XMPromptDlg.onShowPasswordErrorDialog(APP.CurActive(), DataCenter.Instance().GetDBDeviceInfo(mDevSn),
                            msgContent.seq, new PwdErrorManager.OnRepeatSendMsgListener() {
                                @Override
                                public void onSendMsg(int seq, String devId) {
                                }
                            }, canReset);
                    // Returning here keeps the generic error display below from also showing for a
                    // password error.
                    return 0;
                }
            }
            // Shows every other error, including failures of requests other than SystemInfo.
            ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, true);
        } else if (msg.what == 5128) {
            // Progress is hidden for any message 5128, before the config name is checked.
            APP.HideProgess();
            if ("SystemInfo".equals(msgContent.str)) {
                HandleConfigData handleConfigData = new HandleConfigData();
                // The list refreshes only when pData exists and parses as SystemInfoBean; a failed
                // parse leaves the old data shown.
                if (msgContent.pData != null && handleConfigData.getDataObj(G.ToString(msgContent.pData), SystemInfoBean.class)) {
                    SystemInfoBean systemInfoBean = (SystemInfoBean) handleConfigData.getObj();
                    if (systemInfoBean != null) {
                        String hardWare = systemInfoBean.getHardWare();
                        String softWareVersion = systemInfoBean.getSoftWareVersion();
                        DataCenter.Instance().UpdateDeviceInfo(systemInfoBean.getSerialNo(), systemInfoBean, msg.arg2);
                        // The hardware and software strings are cached under keys that end with
                        // the reported serial number.
                        SPUtil.getInstance(this).setSettingParam("device_hardware" + systemInfoBean.getSerialNo(), hardWare);
                        SPUtil.getInstance(this).setSettingParam("device_software" + systemInfoBean.getSerialNo(), softWareVersion);
                    }
                    // Runs even when getObj() returns null, so the service query still follows any
                    // successful parse.
                    requestCloudService();
                }
            }
        }
        return 0;
    }
}
