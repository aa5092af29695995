/*
 * Connects the device alarm list. The adapter reports push-setting, alarm-info and cloud-service
 * clicks with the device id. The presenter, which also receives SDK results, updates the list of
 * devices that support cloud service and checks a device's login. The view receives that list and
 * is told to open the cloud service page.
 */
package com.mobile.myeye.mainpage.mainalarm.contract;

import android.content.Context;
import android.view.View;
import com.lib.IFunSDKResult;
import com.lib.bean.SysDevAbilityInfoBean;
import java.util.List;

public interface DeviceListAlarmInfoContract {
    public interface IDeviceListAlarmInfoAdapter {
        void onItemPushSetClick(View v, String devId, int pos);
        void onItemAlarmInfoClick(View v, String devId, int pos, boolean isNvr);
        void onItemCloudServiceClick(View v, String devId, int pos, SysDevAbilityInfoBean bean);
    }
    public interface IDeviceListAlarmInfoPresenter extends IFunSDKResult {
        void updateSupportCloudDevList(boolean isReSort);
        void checkDevLogin(String sn);
    }
    public interface IDeviceListAlarmInfoView {
        Context getContext();
        void onUpdateSupportCloudDevListResult(List<SysDevAbilityInfoBean> list);
        void jumpToCloudService();
    }
}
