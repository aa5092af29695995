/*
 * Lists the account's devices, with those present in the ability map placed first. setData and
 * setAbilityInfoData each store their input and rebuild the shown list through sortList, so they
 * can be called in either order and the last call decides the order. Binding reads each row's
 * new-message flag and ability bean. The push-setting, alarm-info and cloud buttons report the
 * device id and position to the listener.
 */
package com.mobile.myeye.mainpage.mainalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.bean.SysDevAbilityInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.mainpage.mainalarm.contract.DeviceListAlarmInfoContract;
import com.mobile.myeye.push.manager.XMPushManager;
import com.mobile.myeye.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One row per device of the account: push setting, alarm info and, for devices that support it,
 * the cloud service. Devices with cloud service are sorted to the top.
 */
public class DeviceListAlarmInfoAdapter extends RecyclerView.Adapter<DeviceListAlarmInfoAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Kept as given, so it may be null; sortList handles that.
     */
    private List<SDBDeviceInfo> mDevList = new ArrayList<>();
    /**
     * What the RecyclerView shows; rebuilt on every sortList call.
     */
    private List<SDBDeviceInfo> mShowList = new ArrayList<>();
    /**
     * Keyed by device id; whether an id is present decides both the sort order and the cloud
     * button.
     */
    private HashMap<String, SysDevAbilityInfoBean> mAbilityMap = new HashMap<>();
    private DeviceListAlarmInfoContract.IDeviceListAlarmInfoAdapter mListener;

    public DeviceListAlarmInfoAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SDBDeviceInfo> list) {
        mDevList = list;
        sortList();
    }

    public void setAbilityInfoData(List<SysDevAbilityInfoBean> list) {
        mAbilityMap.clear();
        if (list != null) {
            for (SysDevAbilityInfoBean bean : list) {
                // If two beans share an id, the later one replaces the earlier.
                mAbilityMap.put(bean.getDevId(), bean);
            }
        }
        sortList();
    }

    /**
     * Two passes split the devices into those with ability info and the rest, keeping the original
     * order within each group. For example, A, B, C with only C in the map gives C, A, B. Null
     * entries are dropped.
     */
    private void sortList() {
        mShowList = new ArrayList<>();
        if (mDevList != null) {
            for (SDBDeviceInfo info : mDevList) {
                if (info != null && mAbilityMap.containsKey(info.getSN())) {
                    mShowList.add(info);
                }
            }
            for (SDBDeviceInfo info : mDevList) {
                if (info != null && !mAbilityMap.containsKey(info.getSN())) {
                    mShowList.add(info);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setItemDevListAlarmInfoListener(DeviceListAlarmInfoContract.IDeviceListAlarmInfoAdapter l) {
        mListener = l;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dev_alarm_info, parent, false);
        BaseActivity.InitItemLaguage((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SDBDeviceInfo info = mShowList.get(position);
        String devId = info.getSN();
        holder.tvName.setText(info.getDeviceName());
        // The flag is read on every bind, so a notify refreshes the new-message dot.
        holder.ivNew.setVisibility(XMPushManager.isHaveNewPushMsg(mContext, devId) ? View.VISIBLE : View.GONE);
        SysDevAbilityInfoBean bean = mAbilityMap.get(devId);
        holder.tvCloud.setVisibility(bean != null ? View.VISIBLE : View.GONE);
        holder.tvPushSet.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemPushSetClick(v, devId, position);
            }
        });
        holder.tvAlarmInfo.setOnClickListener(v -> {
            if (mListener != null) {
                // Read when the button is clicked, not when the row is bound, so a changed setting
                // is picked up; it defaults to false.
                boolean isNvr = SPUtil.getInstance(mContext).getSettingParam("is_nvr_or_dvr" + devId, false);
                mListener.onItemAlarmInfoClick(v, devId, position, isNvr);
            }
        });
        holder.tvCloud.setOnClickListener(v -> {
            if (mListener != null) {
                // The bean is the one found at binding; the button is hidden when that bean is
                // null.
                mListener.onItemCloudServiceClick(v, devId, position, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShowList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPushSet, tvAlarmInfo, tvCloud;
        ImageView ivNew;

        ViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tv_dev_alarm_name);
            ivNew = v.findViewById(R.id.iv_dev_alarm_new);
            tvPushSet = v.findViewById(R.id.tv_dev_alarm_push_set);
            tvAlarmInfo = v.findViewById(R.id.tv_dev_alarm_info);
            tvCloud = v.findViewById(R.id.tv_dev_alarm_cloud);
        }
    }
}
