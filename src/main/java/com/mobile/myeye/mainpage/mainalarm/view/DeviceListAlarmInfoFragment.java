/*
 * Lists the devices from the shared DataCenter device list and sends each row's taps to the alarm
 * push settings, the alarm info screens or the cloud service screens. The presenter is built over
 * the same device list, and the cloud-support list it reports through
 * onUpdateSupportCloudDevListResult is passed to the adapter as ability data. A cloud-service tap
 * first stores the ability bean and device id in fields, then asks the presenter to check the
 * device login. The view callback jumpToCloudService later reads those fields to choose the target
 * screen. The fragment stays registered on the default EventBus from initData until onDestroy so
 * it can refresh the list.
 */
package com.mobile.myeye.mainpage.mainalarm.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.bean.SysDevAbilityInfoBean;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.eventbusbean.MessageEvent;
import com.mobile.myeye.fragment.BaseFragment;
import com.mobile.myeye.mainpage.mainalarm.adapter.DeviceListAlarmInfoAdapter;
import com.mobile.myeye.mainpage.mainalarm.contract.DeviceListAlarmInfoContract;
import com.mobile.myeye.mainpage.mainalarm.eventbus.EventBusAlarmPushInfo;
import com.mobile.myeye.mainpage.mainalarm.presenter.DeviceListAlarmInfoPresenter;
import com.mobile.myeye.manager.MoreClickManager;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.MyUtils;
import com.ui.base.APP;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceListAlarmInfoFragment extends BaseFragment implements DeviceListAlarmInfoContract.IDeviceListAlarmInfoView {
    // VIEW
    private DeviceListAlarmInfoAdapter mAdapter;
    private RecyclerView mRvDevList;

    // PRESENTER
    private DeviceListAlarmInfoContract.IDeviceListAlarmInfoPresenter mPresenter;

    // OTHER
    private SysDevAbilityInfoBean mSysDevAbilityInfoBean;
    /**
     * Device id of the last cloud-service tap, read later by jumpToCloudService and
     * openCloudWebActivity together with mSysDevAbilityInfoBean.
     */
    private String mDevId;

    @Override
    public View MyOnCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, and the root is returned to
        // the base fragment. BaseActivity.InitItemLaguage runs on the whole tree before any view
        // is wired.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_device_alarm, container, false);
        BaseActivity.InitItemLaguage(root);
        initView(root);
        // initData must run after initView, because it sets the adapter on mRvDevList, which
        // initView assigns.
        initData();
        return root;
    }

    private void initView(ViewGroup root) {
        mRvDevList = root.findViewById(R.id.rv_dev_list_alarm_info);
        mRvDevList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initData() {
        EventBus.getDefault().register(this);
        // The presenter and the adapter both receive the list returned by GetDevList.
        mPresenter = new DeviceListAlarmInfoPresenter(this, DataCenter.Instance().GetDevList());
        mAdapter = new DeviceListAlarmInfoAdapter(getContext());
        mRvDevList.setAdapter(mAdapter);
        mAdapter.setData(DataCenter.Instance().GetDevList());
        mAdapter.setItemDevListAlarmInfoListener(new DeviceListAlarmInfoContract.IDeviceListAlarmInfoAdapter() {
            @Override
            public void onItemPushSetClick(View v, String devId, int pos) {
                // The device id goes into the DataCenter field strOptDevID and also into the
                // intent extra.
                DataCenter.Instance().strOptDevID = devId;
                Intent intent = new Intent(getContext(), AlarmPushSettingActivity.class);
                intent.putExtra("devId", devId);
                startActivity(intent);
            }

            @Override
            public void onItemAlarmInfoClick(View v, String devId, int pos, boolean isNvr) {
                // Clicks are counted per view hash code, and only a count of 1 or less opens the
                // screen.
                int clickCnt = MoreClickManager.getInstance().addClick(getActivity(), v.hashCode());
                if (clickCnt <=1) {
                    //防止过于频繁的点击
                    openAlarmInfoActivity(devId, isNvr);
                }
            }

            @Override
            public void onItemCloudServiceClick(View v, String devId, int pos, SysDevAbilityInfoBean sysDevAbilityInfoBean) {
                // A null or empty devId is ignored, so no progress dialog appears and the stored
                // fields keep their previous values.
                if (!MyUtils.isEmpty(devId)) {
                    APP.setProgressCancelable(false);
                    APP.ShowProgess(FunSDK.TS("Waiting2"));

                    mSysDevAbilityInfoBean = sysDevAbilityInfoBean;
                    mDevId = devId;
                    // Both fields must be set before checkDevLogin, because jumpToCloudService
                    // reads them rather than taking arguments.
                    mPresenter.checkDevLogin(devId);
                }
            }
        });
        // The cloud-support list is requested with argument true when the fragment is created. The
        // same request repeats when the fragment is shown again and on message ids 5 and 6.
        mPresenter.updateSupportCloudDevList(true);
    }

    private void openAlarmInfoActivity(String devId, boolean isNvr) {
        Intent intent;
        // NVR devices open the picture/video screen with showChn set and channel -1. Other devices
        // open the push info screen. Both screens receive devId.
        if (isNvr) {
            intent = new Intent(getContext(), AlarmPicVideoShowActivity.class);
            intent.putExtra("showChn", true);
            intent.putExtra("channel", -1);
        } else {
            intent = new Intent(getContext(), AlarmPushInfoActivity.class);
        }
        intent.putExtra("devId", devId);
        startActivity(intent);
    }

    /**
     * The extras are fixed apart from the device id: cloudType 1, goodsType "net.cellular" and
     * isNvr false, whatever the device is.
     */
    private void openCloudWebActivity() {
        Intent intent = new Intent(getContext(), CloudWebActivity.class);
        intent.putExtra("devId", mDevId);
        intent.putExtra("cloudType", 1);
        intent.putExtra("goodsType", "net.cellular");
        intent.putExtra("isNvr", false);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null-checked because onResume can run without initData having created it.
        // The call redraws every row from the current data.
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The cloud-support list is refreshed only when the fragment becomes visible and the
        // presenter exists.
        if (!hidden && null != mPresenter) {
            mPresenter.updateSupportCloudDevList(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // A null event is ignored. Only ids 5 and 6 trigger a refresh, and every other id does
        // nothing.
        if (null == event) {
            return;
        }
        int messageId = event.getMessageId();
        switch (messageId) {
            case 5:
            case 6:
                mPresenter.updateSupportCloudDevList(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttachFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBusAlarmPush(EventBusAlarmPushInfo event) {
        // The push event's contents are not read. Any non-null event simply redraws all rows.
        if (null != event && null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdateSupportCloudDevListResult(List<SysDevAbilityInfoBean> supportCloudDevList) {
        if (null != mAdapter) {
            mAdapter.setAbilityInfoData(supportCloudDevList);
        }
    }

    /**
     * The screen is chosen from the stored ability bean in three cases. If the channel expiration
     * config is a String, the channel list opens with expiration and enable strings, plus
     * max_channel only when that config is an Integer. Otherwise, if vid.enable and vid.normal are
     * both supported, the date picker opens for h264 cloud media on stream 0. Every remaining case
     * opens the cloud web page.
     */
    @Override
    public void jumpToCloudService() {
        // 进入云服务界面,
        if (mSysDevAbilityInfoBean.getConfig("xmc.css.vid.expirationtime.channels") instanceof String) {
            Intent intent = new Intent(getContext(), CloudServiceChannelListActivity.class);
            intent.putExtra("devId", mDevId);
            intent.putExtra("expiration_time", (String)mSysDevAbilityInfoBean.getConfig("xmc.css.vid.expirationtime.channels"));
            intent.putExtra("video_enable", (String)mSysDevAbilityInfoBean.getConfig("xmc.css.vid.enable.channels"));
            if (mSysDevAbilityInfoBean.getConfig("xmc.css.maxchannel") instanceof Integer) {
                intent.putExtra("max_channel", (int)mSysDevAbilityInfoBean.getConfig("xmc.css.maxchannel"));
            }
            startActivity(intent);
        } else if (mSysDevAbilityInfoBean.isConfigSupport("xmc.css.vid.enable")) {
            // 进入时间轴云存储
            if (mSysDevAbilityInfoBean.isConfigSupport("xmc.css.vid.normal")) {
                Intent intent = new Intent(getContext(), SelectDateActivity.class);
                intent.putExtra("devId", mDevId);
                intent.putExtra("fileType", "h264");
                intent.putExtra("mediaType", Define.MEDIA_TYPE_CLOUD);
                intent.putExtra("streamType", 0);
                startActivity(intent);
            } else {
                openCloudWebActivity();
            }
        } else {
            openCloudWebActivity();
        }
    }
}
