/*
 * Shows one row per channel with its cloud-storage state. The state comes from two parallel
 * strings that setData splits on "_" into per-channel entries. The number of rows equals the
 * number of enable entries. getType combines a channel's enable flag with its expiration time, and
 * binding, the click callbacks and getNormalUseCount all depend on it.
 */
package com.mobile.myeye.mainpage.mainalarm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.mobile.myeye.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One row per channel with its cloud-storage state: 1 in service, 2 expired, 3 not opened.
 * The enable list holds "1"/"true" per channel; the expiration list a time in seconds or
 * "yyyy-MM-dd HH:mm:ss".
 */
public class CloudServiceChannelListAdapter extends RecyclerView.Adapter<CloudServiceChannelListAdapter.ViewHolder> {
    /**
     * Entry i belongs to channel i and may be shorter than the enable list.
     */
    private String[] mExpirationTimes;
    private String[] mVideoEnables;
    private PlaybackClickListener mListener;

    public CloudServiceChannelListAdapter(String devId, String[] expirationTimes, String[] videoEnables) {
        mExpirationTimes = expirationTimes;
        mVideoEnables = videoEnables;
    }

    public void setData(String expirationTimes, String videoEnables) {
        // For example, "1_0_true" becomes three entries, one per channel.
        mExpirationTimes = expirationTimes == null ? new String[0] : expirationTimes.split("_");
        mVideoEnables = videoEnables == null ? new String[0] : videoEnables.split("_");
        notifyDataSetChanged();
    }

    public void setPlaybackClickListener(PlaybackClickListener l) {
        mListener = l;
    }

    /**
     * Counts the rows that are enabled and not yet expired.
     */
    public int getNormalUseCount() {
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (getType(i) == 1) {
                count++;
            }
        }
        return count;
    }

    private int getType(int chn) {
        // Missing entries count as "0", so channels past the enable list are treated as not
        // opened.
        String enable = chn < mVideoEnables.length ? mVideoEnables[chn] : "0";
        if (!"1".equals(enable) && !"true".equalsIgnoreCase(enable)) {
            return 3;
        }
        long expiration = getExpirationMillis(chn);
        // An expiration of 0 (missing or unreadable) counts as in service. For example, enable "1"
        // with no time gives type 1.
        return expiration > 0 && expiration < System.currentTimeMillis() ? 2 : 1;
    }

    private long getExpirationMillis(int chn) {
        if (mExpirationTimes == null || chn >= mExpirationTimes.length) {
            return 0;
        }
        String time = mExpirationTimes[chn];
        try {
            // Seconds become milliseconds, so "1000" becomes 1,000,000.
            return Long.parseLong(time) * 1000;
        } catch (NumberFormatException e) {
            try {
                // The fallback text is read in the device's default time zone.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(time).getTime();
            } catch (Exception e1) {
                // Any text that fits neither form, null included, gives 0, which getType treats as
                // no expiry.
                return 0;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_service_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int type = getType(position);
        // Channels are numbered from 1 for display.
        holder.tvName.setText(FunSDK.TS("Channel2") + (position + 1));
        if (type == 1) {
            // The stored text is shown unchanged, whether it is seconds or a date.
            String time = position < mExpirationTimes.length ? mExpirationTimes[position] : "";
            holder.tvState.setText(FunSDK.TS("TR_Cloud_Expiration_Time") + " " + time);
            holder.tvAction.setText(FunSDK.TS("CloudVideo"));
        } else {
            holder.tvState.setText(FunSDK.TS(type == 2 ? "TR_Cloud_Expired" : "TR_Cloud_Not_Opened"));
            holder.tvAction.setText(FunSDK.TS("TR_Cloud_Open"));
        }
        holder.tvAction.setOnClickListener(v -> {
            if (mListener != null) {
                // The type is the one computed when the row was bound.
                mListener.onPlaybackClick(v, position, type);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(position, type);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows only the enable list.
        return mVideoEnables == null ? 0 : mVideoEnables.length;
    }

    public interface PlaybackClickListener {
        void onPlaybackClick(View view, int chn, int type);

        void onItemClick(int chn, int type);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvState, tvAction;

        ViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tv_cloud_chn_name);
            tvState = v.findViewById(R.id.tv_cloud_chn_state);
            tvAction = v.findViewById(R.id.tv_cloud_chn_action);
        }
    }
}
