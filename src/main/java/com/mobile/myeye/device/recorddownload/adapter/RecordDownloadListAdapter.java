/*
 * Binds record files to list rows: each row shows the file's begin-end time as HH:mm:ss, a check
 * box that reflects isChecked, and a state text chosen from downloadType. The list is shared with
 * its owner, which changes the entries' flags and then calls updateSingleRow to repaint one
 * visible row during progress, or selectedAll for a bulk change. A tap on a check box is not
 * written into the entry here; it goes by position to the OnClickListener, which has to update
 * isChecked itself.
 */
package com.mobile.myeye.device.recorddownload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.myeye.R;
import com.mobile.myeye.utils.Define;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the record download list: a check box, the file's time span and its download state
 * (downloadType: -1 queued, 1 started, 2 downloading with currentPos percent, 3 done, 4 stopped,
 * 7 failed). A null row ends the list and shows nothing.
 */
public class RecordDownloadListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference: the owner adds or changes entries and must then call notifyDataSetChanged
     * or updateSingleRow for the rows to follow.
     */
    private final List<H264_DVR_FILE_DATA> mList;
    private OnClickListener mListener;

    public RecordDownloadListAdapter(Context ctx, List<H264_DVR_FILE_DATA> list) {
        mContext = ctx;
        mList = list;
    }

    /**
     * Sets isChecked to b on every non-null entry, skipping the null end markers, then redraws all
     * rows.
     */
    public void selectedAll(boolean b) {
        for (H264_DVR_FILE_DATA data : mList) {
            if (data != null) data.isChecked = b;
        }
        notifyDataSetChanged();
    }

    public void setOnCheckClickListener(RecordDownloadListAdapter.OnClickListener l) {
        mListener = l;
    }

    /**
     * Rebinds one row in place by handing its current view back to getView, instead of redrawing
     * the whole list.
     */
    public void updateSingleRow(ListView lv, int position) {
        // ListView children are counted from the first visible row, so position 12 with first
        // visible 10 is child 2; a row scrolled out of view falls outside 0..childCount-1 and
        // waits for its next normal bind.
        int index = position - lv.getFirstVisiblePosition();
        if (index >= 0 && index < lv.getChildCount()) {
            getView(position, lv.getChildAt(index), lv);
        }
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; updateSingleRow always passes one, so that
        // path never inflates.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record_download, parent, false);
        }
        CheckBox check = convertView.findViewById(R.id.cb_record_check);
        TextView time = convertView.findViewById(R.id.tv_record_time);
        TextView state = convertView.findViewById(R.id.tv_record_state);
        H264_DVR_FILE_DATA data = mList.get(position);
        // A null entry still counts in getCount, so its row is kept invisible rather than removed;
        // INVISIBLE keeps the row's height.
        if (data == null) {
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }
        // Needed because a recycled view may have been made invisible by a null entry earlier.
        convertView.setVisibility(View.VISIBLE);
        // Made for each bind; the fixed English locale keeps the digits ASCII whatever the phone's
        // language.
        SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        time.setText(f.format(data.st_3_beginTime.getTime(0)) + " - " + f.format(data.st_4_endTime.getTime(0)));
        check.setChecked(data.isChecked);
        // A new listener is set on every bind so that the captured position matches the entry this
        // recycled view now shows.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClick(position);
            }
        });
        // The queued and started states both show the waiting text; any state not listed, such as
        // a stopped download, clears the text.
        switch (data.downloadType) {
            case Define.ON_DOWNLOAD_IN_DOWNLOAD_LIST:
            case Define.ON_DOWNLOAD_START:
                state.setText(FunSDK.TS("Waiting2"));
                break;
            case Define.ON_DOWNLOADING:
                // currentPos is truncated, so 37.9 shows as 37%.
                state.setText((int) data.currentPos + "%");
                break;
            case Define.ON_DOWNLOAD_COMPLETE:
                state.setText("100%");
                break;
            case Define.ON_DOWNLOAD_FAILED:
                state.setText(FunSDK.TS("Download_Failed"));
                break;
            default:
                state.setText("");
                break;
        }
        return convertView;
    }

    /**
     * Receives the adapter position of the tapped check box.
     */
    public interface OnClickListener {
        void onClick(int position);
    }
}
