/*
 * Shows channels as numbered rows, each built from a ChannelItem that holds a zero-based channel
 * index plus select and enable flags. getView recycles rows through a ViewHolder kept in the view
 * tag, then styles the label. Items that are not enabled get a disabled root and grey text.
 * Enabled items are coloured with the theme colour when selected and black when not. Flags changed
 * on an item take effect the next time its row is bound.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.myeye.R;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {
    private Context mContext;

    //ChannelItem中包含Channel：通道号和Select：选中状态
    private List<ChannelItem> mChannelItemList;

    /**
     * The list is kept by reference and read live by getCount and getView, so an empty list yields
     * no rows.
     */
    public ChannelAdapter(Context context, List<ChannelItem> channelItems){
        this.mContext = context;
        this.mChannelItemList = channelItems;
    }

    @Override
    public int getCount() {
        return mChannelItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChannelItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View itemView = convertView;
        if (itemView == null){
            holder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_setting, parent, false);

            holder.mRelativeLayout = itemView.findViewById(R.id.layoutRoot);
            holder.mTvName = itemView.findViewById(R.id.tv_setting_title);

            itemView.setTag(holder);
        }else {
            holder = (ViewHolder) itemView.getTag();
        }

        ChannelItem item = mChannelItemList.get(position);
        //显示通道号
        holder.mTvName.setText(item.getChannel() + 1 + "");

        // Enable is checked before Select, so a disabled item shows grey even when it is selected.
        if (item.isEnable()){
            holder.mRelativeLayout.setEnabled(true);
            if (item.isSelect()){
                holder.mTvName.setTextColor(mContext.getResources().getColor(R.color.theme));
            }else {
                holder.mTvName.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }else {
            // The enabled state is set on every bind because a recycled row keeps the state of the
            // item it showed before.
            holder.mRelativeLayout.setEnabled(false);
            holder.mTvName.setTextColor(mContext.getResources().getColor(R.color.little_grey));
        }

        return itemView;
    }

    class ViewHolder{
        RelativeLayout mRelativeLayout;
        //根据holder容器，显示通道号
        TextView mTvName;
    }

    //ChannelItem中包含Channel：通道号和Select：选中状态
    public static class ChannelItem{
        /**
         * This is the index as stored; the number shown in the row is this value plus one.
         */
        private int Channel;
        private boolean Select;

        /**
         * Defaults to false, so a new item shows as disabled and grey until setEnable(true) is
         * called.
         */
        private boolean Enable;

        public int getChannel() {
            return Channel;
        }

        public void setChannel(int channel) {
            Channel = channel;
        }

        public boolean isSelect() {
            return Select;
        }

        public void setSelect(boolean select) {
            Select = select;
        }

        public boolean isEnable() {
            return Enable;
        }

        public void setEnable(boolean enable) {
            Enable = enable;
        }
    }
}
