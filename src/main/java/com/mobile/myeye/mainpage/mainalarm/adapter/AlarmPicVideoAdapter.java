/*
 * Backs a list view of alarm messages for one device, where each row inflates one layout holding a
 * video variant and a picture variant and shows only one of them, under an optional date header
 * and with a selection dot. init must run before rows are bound, because binding, showPic and
 * release all use the CloudImageManager that init creates. setData swaps in a new list, resets the
 * selection to the first row, redraws, and asks the listener to open the item at the given
 * position. A thumbnail returned at bind time is shown at once. Later results reach
 * onDownloadResult and are matched to rows through position tags such as pic_thumb:N set during
 * binding.
 */
package com.mobile.myeye.mainpage.mainalarm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.entity.AlarmInfo;
import com.mobile.myeye.mainpage.mainalarm.contract.AlarmPicVideoShowContract;
import com.mobile.myeye.mainpage.mainalarm.data.AlarmPicVideoInfo;
import com.mobile.myeye.manager.CloudImageManager;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.view.MyListView;
import com.mobile.utils.TimeUtils;
import com.mobile.utils.XUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the cloud image listener so that a thumbnail finishing after its row was bound can
 * still be placed into that row.
 */
public class AlarmPicVideoAdapter extends BaseAdapter implements CloudImageManager.OnCloudImageListener {
    /**
     * Null until setData runs. getCount treats null as empty, but getItem and bindViewHolder index
     * it directly.
     */
    private List<AlarmPicVideoInfo> mAlarmList;
    private Context mContext;
    /**
     * The list view being filled. It is searched with findViewWithTag to reach row views from a
     * position, because rows are recycled and there is no other map from positions to views.
     */
    private MyListView mRvAlarmPicVideo;
    private String mDevId;
    /**
     * May be null when DataCenter has no record for the id. Binding then leaves the device-name
     * label as the reused view had it.
     */
    private SDBDeviceInfo mDevInfo;

    //今天
    private static final int TODAY = 1;

    private static final int YESTERDAY = 2;

    /**
     * Compared with each row's position while binding, and reset to 0 by setData, so after a new
     * list the first row carries the enlarged theme dot.
     */
    private int mSelPosition; // 当前选中的消息项
    /**
     * May be null. The share handlers and showFirstPicOrVideo check it first, while the delete
     * handlers call it inside a try block that prints and swallows any exception.
     */
    private AlarmPicVideoShowContract.IAlarmPicVideoAdapter mListener;

    /**
     * Null until init is called and replaced on each later init.
     */
    private CloudImageManager mCloudImageManager;

    /**
     * Only stores the context and list view. init must still be called before the adapter is
     * bound.
     */
    public AlarmPicVideoAdapter(Context context, MyListView lvAlarmPicVideo) {
        mRvAlarmPicVideo = lvAlarmPicVideo;
        mContext = context;
    }

    /**
     * Looks up the device record and builds a fresh image manager for this id. Any previous
     * manager is released first, and this adapter is registered as the listener for the new one.
     */
    public void init(String devId) {
        mDevId = devId;
        mDevInfo = DataCenter.Instance().GetDBDeviceInfo(mDevId);

        if (mCloudImageManager != null) {
            mCloudImageManager.release();
        }
        mCloudImageManager = new CloudImageManager(mDevId);
        mCloudImageManager.setOnCloudImageListener(this);
    }

    @Override
    public int getCount() {
        return mAlarmList == null ? 0 : mAlarmList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAlarmList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay the same for an item across setData or
        // deletions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder subViewHolder = null;
        View view = convertView;
        if (view == null) {
            subViewHolder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_pic_video, null);
            BaseActivity.InitItemLaguage((ViewGroup) view);  //更新多国语言
            initView(subViewHolder, view);
            view.setTag(subViewHolder);
        } else {
            subViewHolder = (ViewHolder) view.getTag();
        }

        // Listeners are attached again on every bind because each one captures the position.
        // Otherwise a recycled row would keep reporting the position of the item it showed before.
        initListener(subViewHolder, position);

        bindViewHolder(subViewHolder, position);

        return view;
    }

    /**
     * Fills one row. The video variant is used when the item has video; otherwise the picture
     * variant is used when it has a picture. Shared parts (channel visibility, date header, bottom
     * line, thumbnail) follow after that choice.
     */
    private void bindViewHolder(final ViewHolder holder, final int position) {
        AlarmPicVideoInfo pVideoInfo = mAlarmList.get(position);
        if (pVideoInfo != null) {
            // 判断是不是nvr，决定是否显示通道号
            boolean isNvrOrDvr = SPUtil.getInstance(mContext).getSettingParam("is_nvr_or_dvr" + mDevId, false);
            // Without the stored flag, a channel number above 0 alone is enough to show the
            // channel label.
            if (!isNvrOrDvr) {
                if (pVideoInfo.getAlarmInfo().getChannel() > 0) {
                    isNvrOrDvr = true;
                } else {
                    isNvrOrDvr = false;
                }
            }

            // Both variants are updated because either may be the one made visible below.
            // INVISIBLE keeps the label's space in the layout.
            holder.videoHolder.tvChannel.setVisibility(isNvrOrDvr ? View.VISIBLE : View.INVISIBLE);
            holder.picHolder.tvChannel.setVisibility(isNvrOrDvr ? View.VISIBLE : View.INVISIBLE);

            Bitmap bitmap = null;
            if (pVideoInfo.isHaveVideo()) {
                // 显示视频图标
                String time = pVideoInfo.getAlarmTime();
                if (!TextUtils.isEmpty(time)) {
                    // Only alarms whose day is today (or later) get the short clock time, for
                    // example 9:05:03. Older alarms show the full stored string.
                    if (dealWithDateStr(time) != -1) {
                        holder.videoHolder.tvTime.setText(getHHMMSS(time));
                    } else {
                        holder.videoHolder.tvTime.setText(pVideoInfo.getAlarmTime());
                    }
                }
                holder.picHolder.rlLayout.setVisibility(View.GONE);
                holder.videoHolder.rlLayout.setVisibility(View.VISIBLE);
                holder.videoHolder.tvMsg.setText(MyUtils.GetAlarmType(pVideoInfo.getAlarmEvent()));
                // Each view gets a tag that encodes the position, for the download callback and
                // the share handler. The placeholder is set first so a recycled row does not keep
                // showing the previous item's thumbnail.
                holder.videoHolder.ivThumb.setTag("video_thumb:" + position);
                holder.videoHolder.ivThumb.setImageResource(R.drawable.device_list_bg_online);
                holder.videoHolder.tvDuration.setText("6'");
                holder.videoHolder.rlLayout.setTag("video_layout:" + position);
                holder.videoHolder.ivSelFlag.setTag("video_flag:" + position);
                // The channel label adds one, so channel 0 is displayed as 1.
                holder.videoHolder.tvChannel.setText(FunSDK.TS("Channel2") + (pVideoInfo.getAlarmInfo().getChannel() + 1));
                if (mDevInfo != null) {
                    holder.videoHolder.tvDevName.setText(mDevInfo.getDeviceName());
                }

                // The type 1 and position passed here come back in onDownloadResult, where they
                // select the video_thumb tag. A non-null return is applied at the end of this
                // method.
                bitmap = mCloudImageManager.downloadImage(pVideoInfo.getAlarmInfo(), 1, position, 96, 54);

                if (mSelPosition == position) {
                    showSelectFlag(holder.videoHolder.ivSelFlag);
                } else {
                    hideSelectFlag(holder.videoHolder.ivSelFlag);
                }
            } else if (pVideoInfo.isHavePic()) {
                // 显示图片
                String time = pVideoInfo.getAlarmTime();
                if (!TextUtils.isEmpty(time)) {
                    if (dealWithDateStr(time) != -1) {
                        holder.picHolder.tvTime.setText(getHHMMSS(time));
                    } else {
                        holder.picHolder.tvTime.setText(pVideoInfo.getAlarmTime());
                    }
                }
                holder.videoHolder.rlLayout.setVisibility(View.GONE);
                holder.picHolder.rlLayout.setVisibility(View.VISIBLE);
                holder.picHolder.tvMsg.setText(MyUtils.GetAlarmType(pVideoInfo.getAlarmEvent()));
                holder.picHolder.ivThumb.setTag("pic_thumb:" + position);
                holder.picHolder.ivThumb.setImageResource(R.drawable.device_list_bg_online);
                holder.picHolder.rlLayout.setTag("pic_layout:" + position);
                holder.picHolder.ivSelFlag.setTag("pic_flag:" + position);
                holder.picHolder.tvChannel.setText(FunSDK.TS("Channel2") + (pVideoInfo.getAlarmInfo().getChannel() + 1));
                if (mDevInfo != null) {
                    holder.picHolder.tvDevName.setText(mDevInfo.getDeviceName());
                }

                // Type 2 makes onDownloadResult look up the pic_thumb tag for this position.
                bitmap = mCloudImageManager.downloadImage(pVideoInfo.getAlarmInfo(), 2, position, 96, 54);

                if (mSelPosition == position) {
                    showSelectFlag(holder.picHolder.ivSelFlag);
                } else {
                    hideSelectFlag(holder.picHolder.ivSelFlag);
                }
            }

            // For an alarm on today's date, the header reads the numeric date, two spaces, then
            // getAlarmDate. For older alarms it is getAlarmDate followed by the translated weekday
            // name.
            if (pVideoInfo.isShowTopFlag()) {
                holder.llDateFlag.setVisibility(View.VISIBLE);
                if (dealWithDateStr(pVideoInfo.getAlarmTime()) != -1) {
                    holder.tvDateFlag.setText(getYYYYMMDD(pVideoInfo.getAlarmTime()) + "  " + pVideoInfo.getAlarmDate());
                } else {
                    holder.tvDateFlag.setText(pVideoInfo.getAlarmDate() + "  " + getDayOfWeek(pVideoInfo.getAlarmTime()));
                }
            } else {
                holder.llDateFlag.setVisibility(View.GONE);
            }

            // 不需要最后一个灰色的线条就设置为不可见
            if (pVideoInfo.isShowBottomFlag()) {
                if (holder.videoHolder.rlLayout.getVisibility() == View.VISIBLE) {
                    holder.videoHolder.ivBottomLine.setVisibility(View.GONE);
                } else if (holder.picHolder.rlLayout.getVisibility() == View.VISIBLE) {
                    holder.picHolder.ivBottomLine.setVisibility(View.GONE);
                }
            } else {
                if (holder.videoHolder.rlLayout.getVisibility() == View.VISIBLE) {
                    holder.videoHolder.ivBottomLine.setVisibility(View.VISIBLE);
                } else if (holder.picHolder.rlLayout.getVisibility() == View.VISIBLE) {
                    holder.picHolder.ivBottomLine.setVisibility(View.VISIBLE);
                }
            }

            //显示图片到界面
            if (bitmap != null) {
                if (holder.picHolder.rlLayout.getVisibility() == View.VISIBLE) {
                    holder.picHolder.ivThumb.setImageBitmap(bitmap);
                } else if (holder.videoHolder.rlLayout.getVisibility() == View.VISIBLE) {
                    holder.videoHolder.ivThumb.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Redraws every row, so the previously selected row goes back to the small gray dot and this
     * one gets the theme dot.
     */
    public void setItemSelect(int position) {
        mSelPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list reference that was given to setData.
     */
    public List<AlarmPicVideoInfo> getAlarmList() {
        return mAlarmList;
    }

    /**
     * The handlers read mAlarmList when clicked, not when bound. If the list has shrunk in the
     * meantime, the index error is caught and printed.
     */
    private void initListener(final ViewHolder subHolder, final int position) {
        subHolder.picHolder.ivDeleteMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AlarmPicVideoInfo data = mAlarmList.get(position);
                    mListener.onItemAlarmMsgDelete(v, data, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        subHolder.videoHolder.ivDeleteMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AlarmPicVideoInfo data = mAlarmList.get(position);
                    mListener.onItemAlarmMsgDelete(v, data, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        subHolder.picHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Greys the dot found by this position's tag and then redraws without changing
                    // mSelPosition, so the redraw paints dots from the stored selection. Media
                    // type 2 is reported.
                    ImageView ivFlag = mRvAlarmPicVideo.findViewWithTag("pic_flag:" + position);
                    if (ivFlag != null) {
                        hideSelectFlag(ivFlag);
                    }

                    notifyDataSetChanged();
                    try {
                        AlarmPicVideoInfo data = mAlarmList.get(position);
                        mListener.onItemShareClick(v, 2, data, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        subHolder.videoHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Unlike the picture handler, this one moves the selection to this row before
                    // the redraw. Media type 1 is reported.
                    ImageView ivFlag = mRvAlarmPicVideo.findViewWithTag("pic_flag:" + position);
                    if (ivFlag != null) {
                        hideSelectFlag(ivFlag);
                    }
                    mSelPosition = position;
                    notifyDataSetChanged();
                    try {
                        AlarmPicVideoInfo data = mAlarmList.get(position);
                        mListener.onItemShareClick(v, 1, data, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Resolves both variants' views once per inflation. Picture and video children have parallel
     * ids, so both ChildHolders get the same set of fields.
     */
    private void initView(ViewHolder subHolder, View view) {
        subHolder.tvDateFlag = (TextView) view.findViewById(R.id.tv_date_flag);
        subHolder.llDateFlag = (LinearLayout) view.findViewById(R.id.ll_date_flag);

        subHolder.picHolder = new ChildHolder();
        subHolder.picHolder.rlLayout = (RelativeLayout) view.findViewById(R.id.layout_alarm_pic_video_pic);
        subHolder.picHolder.tvTime = (TextView) view.findViewById(R.id.tv_item_alarm_pic_video_pic_time);
        subHolder.picHolder.tvMsg = (TextView) view.findViewById(R.id.tv_item_alarm_pic_video_pic_msg);
        subHolder.picHolder.ivThumb = (ImageView) view.findViewById(R.id.iv_item_alarm_pic_video_pic_thumb);
        subHolder.picHolder.tvDuration = (TextView) view.findViewById(R.id.tv_item_alarm_pic_video_pic_duration);
        subHolder.picHolder.ivBottomLine = (ImageView) view.findViewById(R.id.iv_item_alarm_pic_video_pic_line_bottom);
        subHolder.picHolder.rlLeft = (RelativeLayout) view.findViewById(R.id.rl_item_alarm_pic_video_pic_left);
        subHolder.picHolder.rlRight = (RelativeLayout) view.findViewById(R.id.rl_item_alarm_pic_video_pic_right);
        subHolder.picHolder.ivSelFlag = (ImageView) view.findViewById(R.id.iv_item_alarm_pic_video_pic_circle);
        subHolder.picHolder.ivDeleteMsg = (ImageView) view.findViewById(R.id.iv_pic_item_alarm_msg_delete);
        subHolder.picHolder.rlItem = (RelativeLayout) view.findViewById(R.id.rl_pic_item);
        subHolder.picHolder.slItem = (RelativeLayout) view.findViewById(R.id.sl_pic_item);
        subHolder.picHolder.tvDevName = (TextView) view.findViewById(R.id.tv_dev_name_item_alarm_pic_video_pic);
        subHolder.picHolder.ivShare = (ImageView) view.findViewById(R.id.tv_share_item_alarm_pic_video_pic);
        subHolder.picHolder.tvChannel = (TextView) view.findViewById(R.id.tv_item_alarm_pic_video_pic_chn);

        subHolder.videoHolder = new ChildHolder();

        subHolder.videoHolder.rlLayout = (RelativeLayout) view.findViewById(R.id.layout_alarm_pic_video_video);
        subHolder.videoHolder.tvTime = (TextView) view.findViewById(R.id.tv_item_alarm_pic_video_video_time);
        subHolder.videoHolder.tvMsg = (TextView) view.findViewById(R.id.tv_item_alarm_pic_video_video_msg);
        subHolder.videoHolder.ivThumb = (ImageView) view.findViewById(R.id.iv_item_alarm_pic_video_video_thumb);
        subHolder.videoHolder.tvDuration = (TextView) view.findViewById(R.id.tv_item_alarm_pic_video_video_duration);
        subHolder.videoHolder.ivBottomLine = (ImageView) view.findViewById(R.id.iv_item_alarm_pic_video_video_line_bottom);
        subHolder.videoHolder.rlLeft = (RelativeLayout) view.findViewById(R.id.rl_item_alarm_pic_video_video_left);
        subHolder.videoHolder.rlRight = (RelativeLayout) view.findViewById(R.id.rl_item_alarm_pic_video_video_right);
        subHolder.videoHolder.ivSelFlag = (ImageView) view.findViewById(R.id.iv_item_alarm_pic_video_video_circle);
        subHolder.videoHolder.ivDeleteMsg = (ImageView) view.findViewById(R.id.iv_video_item_alarm_msg_delete);
        subHolder.videoHolder.rlItem = (RelativeLayout) view.findViewById(R.id.rl_video_item);
        subHolder.videoHolder.slItem = (RelativeLayout) view.findViewById(R.id.sl_video_item);
        subHolder.videoHolder.tvDevName = (TextView) view.findViewById(R.id.tv_dev_name_item_alarm_pic_video_video);
        subHolder.videoHolder.ivShare = (ImageView) view.findViewById(R.id.tv_share_item_alarm_pic_video_video);
        subHolder.videoHolder.tvChannel = (TextView) view.findViewById(R.id.tv_item_alarm_pic_video_video_chn);
    }

    /**
     * 判断报警时间是否在当前时间一天之内，是返回 TODAY，否则返回 -1
     *
     * @param time 报警时间
     * @return TODAY 或 -1
     */
    private int dealWithDateStr(String time) {
        Calendar calendar = TimeUtils.getNormalFormatCalenderByDate(time);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        long alarmTime = calendar.getTimeInMillis();
        Calendar currentCa = Calendar.getInstance();

        currentCa.set(Calendar.SECOND, 0);
        currentCa.set(Calendar.MILLISECOND, 0);
        currentCa.set(Calendar.MINUTE, 0);
        currentCa.set(Calendar.HOUR_OF_DAY, 0);
        long currentTime = currentCa.getTimeInMillis();

        // The difference is in seconds, and a negative value (an alarm ahead of the clock) also
        // counts as TODAY. For example, an alarm earlier today gives 0 and one from yesterday
        // 86400, so only the first returns TODAY.
        long diff = (currentTime - alarmTime) / 1000;

        // 当前
        long dayThreshold = 24 * 60 * 60;
        if (diff < dayThreshold) {
            return TODAY;
        }

        return -1;
    }

    /**
     * Calendar months start at 0, hence the +1. Month and day are not zero-padded, and a trailing
     * space is appended, which adds to the two spaces placed before the alarm date in the header.
     */
    private String getYYYYMMDD(String date) {
        Calendar calendar = TimeUtils.getNormalFormatCalenderByDate(date);
        StringBuffer sb = new StringBuffer();
        sb.append(calendar.get(Calendar.YEAR));
        sb.append("-");
        sb.append(calendar.get(Calendar.MONTH) + 1);
        sb.append("-");
        sb.append(calendar.get(Calendar.DAY_OF_MONTH));
        sb.append(" ");

        return sb.toString();
    }

    /**
     * Parses with a fixed yyyy-MM-dd HH:mm:ss pattern instead of TimeUtils. Minutes and seconds
     * are padded to two digits and the hour is not, so 9 h 5 m 3 s becomes 9:05:03. A string that
     * fails to parse yields an empty string.
     */
    private String getHHMMSS(String date) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            cal.setTime(sdf.parse(date));
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);

            String time = "";

            if (min < 10) {
                if (second < 10) {
                    time = hour + ":0" + min + ":0" + second;
                } else {
                    time = hour + ":0" + min + ":" + second;
                }
            } else {
                if (second < 10) {
                    time = hour + ":" + min + ":0" + second;
                } else {
                    time = hour + ":" + min + ":" + second;
                }
            }

            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
     * Sunday-first array of translated names.
     */
    private String getDayOfWeek(String date) {
        String[] days = {FunSDK.TS("sunday"), FunSDK.TS("monday"),
                FunSDK.TS("tuesday"), FunSDK.TS("wednesday"),
                FunSDK.TS("Thursday"), FunSDK.TS("friday"),
                FunSDK.TS("saturday")};
        Calendar calendar = TimeUtils.getNormalFormatCalenderByDate(date);
        return days[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 填充报警数据
     */
    public boolean setData(List<AlarmPicVideoInfo> alarmList, int pos) {
        mAlarmList = alarmList;
        mSelPosition = 0;
        return dealWithAlarmInfoList(pos);
    }

    /**
     * The redraw happens before the empty check, so an empty or null list still clears the rows on
     * screen.
     */
    private boolean dealWithAlarmInfoList(int pos) {
        //更新数据
        notifyDataSetChanged();

        if (mAlarmList == null || mAlarmList.isEmpty()) {
            return false;
        }

        showFirstPicOrVideo(pos);

        return true;
    }

    public void updateView() {
        notifyDataSetChanged();
    }

    /**
     * 当前选中项的媒体类型：1 视频，2 图片，0 无
     */
    public int selectMediaType() {
        if (mAlarmList == null || mSelPosition >= mAlarmList.size()) {
            return 0;
        }

        AlarmPicVideoInfo alarmInfo = mAlarmList.get(mSelPosition);
        if (alarmInfo.isHaveVideo()) {
            // 显示视频图标
            return 1;
        } else if (alarmInfo.isHavePic()) {
            // 显示图片
            return 2;
        }

        return 0;
    }

    @Override
    public void onDownloadResult(boolean isSuc, String path, Bitmap bitmap, int type, int position) {
        if (isSuc) {
            ImageView ivThumb = null;
            if (type == 2) {
                ivThumb = mRvAlarmPicVideo.findViewWithTag("pic_thumb:" + position);
            } else if (type == 1) {
                ivThumb = mRvAlarmPicVideo.findViewWithTag("video_thumb:" + position);
            }

            if (ivThumb != null) {
                if (bitmap != null) {
                    ivThumb.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public void onDeleteResult(boolean isSuc, int position) {
    }

    /**
     * Uses the manager created in init, so it must not be called before init.
     */
    public void release() {
        mCloudImageManager.release();
    }

    /**
     * Holds the date header plus one ChildHolder per variant, all created in initView.
     */
    class ViewHolder {
        LinearLayout llDateFlag;
        TextView tvDateFlag;

        ChildHolder picHolder;
        ChildHolder videoHolder;
    }

    /**
     * The same set of views for the picture variant and the video variant, so binding code can
     * treat both alike.
     */
    class ChildHolder {
        TextView tvTime; // 显示时间
        TextView tvMsg; // 显示报警消息内容
        ImageView ivThumb; // 缩略图
        TextView tvDuration; // 视频长度
        ImageView ivBottomLine; // 底部线条
        RelativeLayout rlLeft; // 左边布局
        RelativeLayout rlRight; // 右边布局
        RelativeLayout rlLayout;
        ImageView ivSelFlag;
        ImageView ivDeleteMsg;
        RelativeLayout rlItem; // item 布局
        RelativeLayout slItem;
        TextView tvDevName; // 设备名
        ImageView ivShare;
        TextView tvChannel; // channel 通道

    }

    /**
     * Marks the selected row with the theme dot at 16 dp. hideSelectFlag restores the gray dot at
     * 10 dp. Both accept null because findViewWithTag can return null.
     */
    private void showSelectFlag(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        imageView.setImageResource(R.drawable.dot_theme);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = XUtils.dp2px(imageView.getContext(), 16);
            layoutParams.height = XUtils.dp2px(imageView.getContext(), 16);
        }
    }

    private void hideSelectFlag(ImageView ivFlag) {
        if (ivFlag == null) {
            return;
        }
        ivFlag.setImageResource(R.drawable.dot_gray);

        ViewGroup.LayoutParams layoutParams = ivFlag.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = XUtils.dp2px(ivFlag.getContext(), 10);
            layoutParams.height = XUtils.dp2px(ivFlag.getContext(), 10);
        }
    }

    class SubViewHolder extends RecyclerView.ViewHolder {

        public SubViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A negative pos does nothing, and a pos past the end falls back to 0. The kind is decided by
     * AlarmInfo.isVideoInfo, not by the item's isHaveVideo used in binding. A null view is passed
     * because no row was clicked.
     */
    private void showFirstPicOrVideo(int pos) {
        if (mAlarmList == null || mAlarmList.isEmpty() || pos < 0) {
            return;
        }

        if (pos >= mAlarmList.size()) {
            pos = 0;
        }

        AlarmPicVideoInfo item = mAlarmList.get(pos);

        if (item != null && item.getAlarmInfo() != null) {
            //弹出视频或者图片
            AlarmInfo alarmInfo = item.getAlarmInfo();
            if (alarmInfo != null) {
                if (alarmInfo.isVideoInfo()) {
                    //有视频 加载视频
                    if (mListener != null) {
                        mListener.onItemAlarmPicVideoClick(null, 1, pos);
                    }
                } else if (alarmInfo.isHavePic()) {
                    //加载图片
                    if (mListener != null) {
                        mListener.onItemAlarmPicVideoClick(null, 2, pos);
                    }
                }
            }
        }
    }

    /**
     * 控制显示到大图
     *
     * @param position 报警项位置
     * @param onCloudImageListener 图片下载回调
     */
    public void showPic(int position, CloudImageManager.OnCloudImageListener onCloudImageListener) {
        if (mAlarmList != null && position < mAlarmList.size()) {
            AlarmPicVideoInfo item = mAlarmList.get(position);

            if (item != null && item.getAlarmInfo() != null) {
                //下载大图
                AlarmInfo alarmInfo = item.getAlarmInfo();
                if (alarmInfo != null) {
                    mCloudImageManager.downloadImage(alarmInfo, 2, 0, 0, onCloudImageListener);
                }
            }
        }
    }

    /**
     * 弹出视频
     *
     * @param position 报警项位置
     * @return 视频时间
     */
    public String showVideo(int position) {
        if (mAlarmList != null && position < mAlarmList.size()) {
            AlarmPicVideoInfo item = mAlarmList.get(position);

            if (item != null && item.getAlarmInfo() != null) {
                //有视频 加载视频
                AlarmInfo alarmInfo = item.getAlarmInfo();
                if (alarmInfo != null) {
                    return alarmInfo.getStartTime();
                }
            }
        }

        return null;
    }

    /**
     * Returns the raw channel, which the row label shows plus one, or -1 when there is no item or
     * no alarm data at that position.
     */
    public int getVideoChannel(int position) {
        if (mAlarmList != null && position < mAlarmList.size()) {
            AlarmPicVideoInfo item = mAlarmList.get(position);

            if (item != null && item.getAlarmInfo() != null) {
                AlarmInfo alarmInfo = item.getAlarmInfo();
                if (alarmInfo != null) {
                    return alarmInfo.getChannel();
                }
            }
        }

        return -1;
    }

    /**
     * Called by showFirstPicOrVideo and the delete and share clicks. Until it is set, those calls
     * are skipped, or caught in the delete handlers.
     */
    public void setOnItemAlarmPicVideoListener(AlarmPicVideoShowContract.IAlarmPicVideoAdapter listener) {
        mListener = listener;
    }
}
