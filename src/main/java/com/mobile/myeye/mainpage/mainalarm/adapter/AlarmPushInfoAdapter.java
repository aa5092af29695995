/*
 * Binds AlarmInfo rows to item views and gets their thumbnails through the shared
 * CloudImageManager. During binding the manager is asked for a thumbnail, and a returned bitmap is
 * shown at once. A later result comes back to onDownloadResult with the row position, and the
 * ImageView is found by the tag "push_pic:<position>" set while binding. Record, share and row
 * clicks go to the listener set by setItemPushInfoListener, together with the position bound at
 * that time.
 */
package com.mobile.myeye.mainpage.mainalarm.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.myeye.R;
import com.mobile.myeye.entity.AlarmInfo;
import com.mobile.myeye.mainpage.mainalarm.contract.AlarmPushInfoContract;
import com.mobile.myeye.manager.CloudImageManager;
import com.mobile.myeye.push.manager.XMPushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The day's alarm records of one device: time, type and picture thumbnail, with video and share.
 */
public class AlarmPushInfoAdapter extends RecyclerView.Adapter<AlarmPushInfoAdapter.ViewHolder>
        implements CloudImageManager.OnCloudImageListener {
    private final CloudImageManager mImageManager;
    /**
     * Searched for the tagged thumbnail view when a download result arrives.
     */
    private final RecyclerView mRecyclerView;
    /**
     * Never null, because setData replaces a null list with an empty one.
     */
    private List<AlarmInfo> mList = new ArrayList<>();
    private AlarmPushInfoContract.IAlarmPushInfoAdapter mListener;

    public AlarmPushInfoAdapter(CloudImageManager mgr, RecyclerView rv) {
        mImageManager = mgr;
        mRecyclerView = rv;
        // From here on, thumbnail results of this manager are delivered to onDownloadResult.
        mImageManager.setOnCloudImageListener(this);
    }

    public void setData(List<AlarmInfo> list) {
        // The caller's list is kept as is, so later changes by the caller appear only after the
        // next notify call.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setItemPushInfoListener(AlarmPushInfoContract.IAlarmPushInfoAdapter l) {
        mListener = l;
    }

    /**
     * The full picture of the record at pos, handed to the listener.
     */
    public void getPic(int pos, CloudImageManager.OnCloudImageListener l) {
        // A position at or past the end is ignored, and l is then never called.
        if (pos < mList.size()) {
            mImageManager.downloadImage(mList.get(pos), 2, 0, 0, l);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_push_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AlarmInfo info = mList.get(position);
        holder.tvTime.setText(info.getStartTime());
        // A null event is looked up as "" instead of being passed on.
        holder.tvType.setText(XMPushManager.getAlarmName(info.getEvent() == null ? "" : info.getEvent()));
        // The tag is set before loading starts, so a late result can find this view; rebinding a
        // recycled holder replaces the tag, so results meant for its old position no longer match
        // it.
        holder.ivPic.setTag("push_pic:" + position);
        // The placeholder is reset first so that a recycled view never keeps the previous row's
        // picture.
        holder.ivPic.setImageResource(R.drawable.device_list_bg_online);
        if (info.isHavePic()) {
            // The position is passed so that a later result can be matched to the tag; a null
            // return leaves the placeholder in place.
            Bitmap bitmap = mImageManager.downloadImage(info, 2, position, 96, 54);
            if (bitmap != null) {
                holder.ivPic.setImageBitmap(bitmap);
            }
        }
        holder.ivRecord.setVisibility(info.isVideoInfo() ? View.VISIBLE : View.GONE);
        holder.ivRecord.setOnClickListener(v -> {
            if (mListener != null) {
                // The record click passes the whole row view, while the share and row clicks pass
                // the clicked view.
                mListener.onItemRecordClick(holder.itemView, position);
            }
        });
        holder.ivShare.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemShareClick(v, position);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemPushInfoClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onDownloadResult(boolean isOk, String path, Bitmap bitmap, int type, int position) {
        // Only a view still bound to this position has the tag; if the row was scrolled off or
        // rebound, iv is null and the bitmap is dropped.
        ImageView iv = mRecyclerView.findViewWithTag("push_pic:" + position);
        if (isOk && bitmap != null && iv != null) {
            iv.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onDeleteResult(boolean isOk, int id) {
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic, ivRecord, ivShare;
        TextView tvTime, tvType;

        ViewHolder(View v) {
            super(v);
            ivPic = v.findViewById(R.id.iv_alarm_push_pic);
            tvTime = v.findViewById(R.id.tv_alarm_push_time);
            tvType = v.findViewById(R.id.tv_alarm_push_type);
            ivRecord = v.findViewById(R.id.iv_alarm_push_record);
            ivShare = v.findViewById(R.id.iv_alarm_push_share);
        }
    }
}
