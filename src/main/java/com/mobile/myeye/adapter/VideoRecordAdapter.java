/*
 * Shows record files in a gallery as thumbnails with start times and loads their thumbnails one
 * request at a time. nextThumb finds the next file without a cached bitmap and asks FunSDK for its
 * picture. OnFunSDKResult caches the decoded picture and calls nextThumb again from the following
 * position, so the chain runs until every file has a thumbnail. Thumbnails, selection and the
 * playing position are all keyed by list position, so they are only valid while the list keeps its
 * order. update must set a device before setBitmaps, and onDestroy releases the FunSDK handle.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.R;
import com.mobile.myeye.widget.FixedGallery;
import com.ui.controls.SquareProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The record file strip: one thumbnail per file with its start time. Thumbnails are the device's
 * record pictures (DownloadRecordBImage, 5535), fetched one at a time. Mode 0 browses, mode 1
 * selects files.
 */
public class VideoRecordAdapter extends BaseAdapter implements IFunSDKResult {
    private final Context mContext;
    private final List<H264_DVR_FILE_DATA> mList;
    private final FixedGallery mGallery;
    private final int mUserId;
    /**
     * Decoded thumbnails by list position; getView falls back to the placeholder image for
     * positions with no entry.
     */
    private final Map<Integer, Bitmap> mBitmaps = new HashMap<>();
    /**
     * Selected positions, used in mode 1; each position appears at most once because
     * updateFileSelected toggles it.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    private OnItemClickListener mListener;
    private String mDevId;
    private int mChn;
    private int mItemWidth = 240;
    private int mMode;
    private int mPlayPos = -1;
    private String mPlayTimes;
    private boolean mSupportThumb;
    /**
     * Position of the thumbnail request in flight, or -1. Replies with any other seq are ignored.
     */
    private int mThumbPos = -1;
    private long mLastClickTime;
    private int mLastClickPos = -1;

    /**
     * Takes over the gallery's item clicks so it can report double clicks to its own listener.
     */
    public VideoRecordAdapter(Context ctx, List<H264_DVR_FILE_DATA> list, FixedGallery gallery) {
        mContext = ctx;
        mList = list;
        mGallery = gallery;
        // Handle under which FunSDK delivers replies to OnFunSDKResult; onDestroy must release it.
        mUserId = FunSDK.GetId(0, this);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long now = SystemClock.uptimeMillis();
                // A double click is a second click on the same position within 600 ms. Example:
                // clicks on 3 at 0 ms and 400 ms make a double.
                boolean isDouble = position == mLastClickPos && now - mLastClickTime < 600;
                // Resetting to -1 after a double means a third quick click starts a new pair
                // instead of making another double.
                mLastClickPos = isDouble ? -1 : position;
                mLastClickTime = now;
                if (mListener != null) {
                    mListener.onItemClick(view, position, isDouble);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes convertView is one of the LinearLayouts built below: image first, text second.
        LinearLayout item = (LinearLayout) convertView;
        if (item == null) {
            item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setLayoutParams(new Gallery.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Thumbnail is 16:9; the default 240 px width gives a height of 135.
            item.addView(iv, new LinearLayout.LayoutParams(mItemWidth, mItemWidth * 9 / 16));
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            item.addView(tv);
        }
        ImageView iv = (ImageView) item.getChildAt(0);
        TextView tv = (TextView) item.getChildAt(1);
        H264_DVR_FILE_DATA data = mList.get(position);
        Bitmap bmp = mBitmaps.get(position);
        if (bmp != null) {
            iv.setImageBitmap(bmp);
        } else {
            iv.setImageResource(R.drawable.device_list_bg_online);
        }
        // The playing position shows the latest play time text once one has been set, otherwise
        // its start time; a null entry shows no text.
        tv.setText(position == mPlayPos && mPlayTimes != null ? mPlayTimes
                : data == null ? "" : data.getStartTimeOfDay());
        tv.setTextColor(position == mPlayPos ? Color.BLUE : Color.DKGRAY);
        // Selection is only highlighted in mode 1; in mode 0 every background is transparent.
        item.setBackgroundColor(mMode == 1 && mSelected.contains(position) ? 0xff4a90e2 : Color.TRANSPARENT);
        return item;
    }

    /**
     * Cached thumbnails are cleared only when a different non-null device is set.
     */
    public void update(String devId, int chn) {
        if (devId != null && !devId.equals(mDevId)) {
            mBitmaps.clear();
        }
        mDevId = devId;
        mChn = chn;
    }

    /**
     * Example: 1080 * 2 / 7 gives 308 px. getView sizes a view only when it builds one, so
     * recycled views keep their old width.
     */
    public void setDisplayNum(int screenWidth) {
        // Three and a half files fit across the screen.
        if (screenWidth > 0) mItemWidth = screenWidth * 2 / 7;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        mGallery.setOnItemSelectedListener(l);
    }

    public void setOnSpeedPlayBtnClickListener(SquareProgressBar.OnSpeedPlayBtnClickListener l) {
    }

    public void setMediaType(int t) {
    }

    public void setSupportThumb(boolean b) {
        mSupportThumb = b;
    }

    public void updateExInfo(String exInfo) {
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Every mode change clears the selection.
     */
    public void changeMode(int mode) {
        mMode = mode;
        mSelected.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns a copy, so callers cannot change the adapter's selection through it.
     */
    public List<Integer> getSelectedDatas() {
        return new ArrayList<>(mSelected);
    }

    public void setSelectedAll(boolean b) {
        mSelected.clear();
        // The loop runs only when b is true, so false leaves the selection empty; null entries are
        // never selected.
        for (int i = 0; b && i < mList.size(); i++) {
            if (mList.get(i) != null) mSelected.add(i);
        }
        notifyDataSetChanged();
    }

    public void updateFileSelected(int pos) {
        // The cast makes this remove by value; remove(int) would remove by index. If nothing was
        // removed, the position was not selected and is added.
        if (!mSelected.remove((Integer) pos)) {
            mSelected.add(pos);
        }
        notifyDataSetChanged();
    }

    public void updatePlayState(int pos, boolean playing, boolean abnormal) {
        // A position queued before the list changed to a shorter one: the strip takes the new count
        // and keeps its selection within it.
        if (pos >= mList.size()) {
            notifyDataSetChanged();
            return;
        }
        // Only a change to a new position while playing redraws; the old play time is dropped so
        // it does not appear under the new file.
        if (playing && pos != mPlayPos) {
            mPlayPos = pos;
            mPlayTimes = null;
            notifyDataSetChanged();
        }
    }

    public void updatePlayTimes(int pos, String text) {
        mPlayTimes = text;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list; the caller redraws when it is ready.
     */
    public void clearData() {
        mBitmaps.clear();
        mSelected.clear();
        mPlayPos = -1;
    }

    /**
     * Fetches the thumbnails from position p on, one file after another.
     */
    public void setBitmaps(int p) {
        // Forgets the request in flight so a late reply to it no longer continues the old chain.
        mThumbPos = -1;
        nextThumb(p);
    }

    private void nextThumb(int from) {
        // Nothing is fetched when thumbnails are unsupported or no device is set, and the chain
        // stops here.
        if (!mSupportThumb || mDevId == null) return;
        for (int i = from; i < mList.size(); i++) {
            H264_DVR_FILE_DATA data = mList.get(i);
            if (data != null && !mBitmaps.containsKey(i)) {
                Calendar c = Calendar.getInstance();
                c.setTime(data.st_3_beginTime.getTime(0));
                // Calendar months count from 0, hence the + 1 before the fields go to FunSDK.
                int time = FunSDK.ToTimeType(new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                        c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)});
                String path = MyEyeApplication.PATH_PHOTO_TEMP + File.separator + mDevId + "_" + mChn + "_" + time + ".jpg";
                // Recorded before the call, so the reply can be matched against it.
                mThumbPos = i;
                // i goes out as the request's seq and comes back as ex.seq, which tells
                // OnFunSDKResult which position the picture belongs to.
                FunSDK.DownloadRecordBImage(mUserId, mDevId, mChn, time, path, 0, i);
                // Only one request is sent per call; the next one starts from the reply.
                return;
            }
        }
    }

    public void onDestroy() {
        FunSDK.UnRegUser(mUserId);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (msg.what == 5535 && ex.seq == mThumbPos) {
            // A failed reply, a missing path or a file that does not decode caches nothing, and
            // the position keeps its placeholder.
            if (msg.arg1 >= 0 && ex.str != null) {
                Bitmap bmp = BitmapFactory.decodeFile(ex.str);
                if (bmp != null) {
                    mBitmaps.put(ex.seq, bmp);
                    notifyDataSetChanged();
                }
            }
            // Runs whether or not this picture succeeded, so one bad file does not stop the rest.
            nextThumb(ex.seq + 1);
        }
        return 0;
    }

    /**
     * isDouble is true for the second click of a double, as worked out in the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, boolean isDouble);
    }
}
