package com.mobile.myeye.mainpage.mainalarm.contract;

import java.util.*;
import java.io.*;
import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.util.*;
import android.content.res.*;
import android.graphics.drawable.*;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import java.util.List;
import java.util.Map;
import com.lib.IFunSDKResult;
import com.lib.bean.SysDevAbilityInfoBean;

public interface DeviceListAlarmInfoContract {
    public interface IDeviceListAlarmInfoAdapter {
        void onItemPushSetClick(View v, String devId, int ret);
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
