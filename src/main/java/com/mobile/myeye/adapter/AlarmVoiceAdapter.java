/*
 * Feeds a list of voice tips to an AdapterView, one row per tip, showing each tip's text in the
 * theme colour when selected and in black otherwise. Rows are recycled through a ViewHolder stored
 * in the view's tag. One tip kind shows an add button, and its taps go to the single listener set
 * with setOnClickAddListener.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.bean.AbilityVoiceTip;
import com.mobile.myeye.R;

import java.util.List;

public class AlarmVoiceAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Stored by reference, so edits to the caller's list change what getCount and getView report.
     */
    private List<AbilityVoiceTip.VoiceTip> mVoiceTips;
    private OnClickAddListener mOnClickAddListener;

    public AlarmVoiceAdapter(Context context, List<AbilityVoiceTip.VoiceTip> voiceTips) {
        this.mContext = context;
        this.mVoiceTips = voiceTips;
    }

    @Override
    public int getCount() {
        return mVoiceTips.size();
    }

    @Override
    public Object getItem(int position) {
        return mVoiceTips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View itemView = convertView;

        // A row is inflated only when there is no recycled view to reuse; the holder caches the
        // child lookups so reused rows skip findViewById.
        if (itemView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_voice, parent, false);
            holder.relativeLayout = itemView.findViewById(R.id.layoutRoot);
            holder.tvName = itemView.findViewById(R.id.tv_name);
            holder.ivAdd = itemView.findViewById(R.id.iv_add);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        AbilityVoiceTip.VoiceTip voiceTip = mVoiceTips.get(position);

        // The add button is only shown for voice tip 550
        if (voiceTip.VoiceEnum == 550){
            holder.ivAdd.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the button's space in the row.
            holder.ivAdd.setVisibility(View.INVISIBLE);
        }

        // A new click listener is attached on every bind, and it reads mOnClickAddListener at
        // click time, so a listener set after binding still receives the tap.
        holder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickAddListener!= null){
                    mOnClickAddListener.onClickAdd();
                }
            }
        });

        holder.tvName.setText(voiceTip.VoiceText);

        // Both branches set a colour because a recycled row keeps whatever colour it was last
        // given.
        if (voiceTip.selected){
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.theme));
        }else {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        return itemView;
    }

    /**
     * The callback carries no position, so the receiver cannot tell from the call alone which row
     * was tapped.
     */
    public interface OnClickAddListener{
        void onClickAdd();
    }

    public void setOnClickAddListener(OnClickAddListener onClickAddListener){
        mOnClickAddListener = onClickAddListener;
    }

    class ViewHolder{
        RelativeLayout relativeLayout;
        TextView tvName;

        ImageView ivAdd;
    }
}
