/*
 * Binds rows from the list it was given, which is kept by reference and not copied. When that list
 * is reordered elsewhere, the adapter shows the new order after a notify call. Each row shows the
 * device name and the serial decoded from st_0_Devmac.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.basic.G;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.R;

import java.util.List;

/**
 * The device rows of the drag-to-sort view: name and serial; the list itself is reordered by the
 * fragment as rows are dragged.
 */
public class DeviceListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SDBDeviceInfo> mList;

    public DeviceListRecyclerAdapter(Context ctx, List<SDBDeviceInfo> list) {
        mContext = ctx;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_device_list_sort, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough. Views are
        // looked up by id on each bind rather than cached.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SDBDeviceInfo info = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_dev_name)).setText(info.getDeviceName());
        ((TextView) holder.itemView.findViewById(R.id.tv_dev_sn)).setText(G.ToString(info.st_0_Devmac));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
