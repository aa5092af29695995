/*
 * Binds DownloadInfo entries to task rows. The list is the caller's own list, not a copy. Each
 * row's text, progress and control icon follow the entry's download state. downloadState(position)
 * redraws a single row after the caller has updated that entry. The control icon and the delete
 * button share one XMOnClickListener, which receives the clicked view and the holder's current
 * position.
 */
package com.mobile.myeye.mainpage.mainalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.myeye.R;
import com.mobile.myeye.entity.DownloadInfo;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.widget.SwipeMenuRecyclerView;
import com.mobile.myeye.xinterface.XMOnClickListener;

import java.util.ArrayList;

/**
 * Rows of the download task list: the record's start time, its progress and state, a control
 * (stop, resume, or play once done) and a delete button. States: -1 queued, 1 started,
 * 2 downloading, 3 done, 4 stopped, 6 and 7 failed.
 */
public class DownloadTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Shared with the caller, so any add or remove there must be followed by a notify call.
     */
    private final ArrayList<DownloadInfo> mList;
    private XMOnClickListener mListener;

    public DownloadTaskAdapter(Context ctx, ArrayList<DownloadInfo> list, SwipeMenuRecyclerView rv, LinearLayoutManager lm) {
        mContext = ctx;
        mList = list;
    }

    /**
     * The caller updates the entry first; this only redraws that row.
     */
    public void downloadState(int position) {
        notifyItemChanged(position);
    }

    public void setXMOnClickListener(XMOnClickListener l) {
        mListener = l;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_download_task, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DownloadInfo info = mList.get(position);
        View v = holder.itemView;
        // Views are looked up on every bind rather than stored in the holder.
        TextView name = v.findViewById(R.id.tv_task_name);
        TextView state = v.findViewById(R.id.tv_task_state);
        ProgressBar progress = v.findViewById(R.id.pb_task_progress);
        ImageView ctrl = v.findViewById(R.id.iv_download_ctrl);
        Object obj = info.getObj();
        name.setText(obj instanceof H264_DVR_FILE_DATA
                ? ((H264_DVR_FILE_DATA) obj).st_3_beginTime.toString() : info.getFileName());
        // A completed task always shows 100, whatever progress was last reported.
        progress.setProgress(info.getDownloadState() == Define.ON_DOWNLOAD_COMPLETE ? 100 : info.getProgress());
        switch (info.getDownloadState()) {
            case Define.ON_DOWNLOAD_COMPLETE:
                state.setText(FunSDK.TS("Download_Completed"));
                ctrl.setImageResource(R.drawable.btn_play_normal);
                break;
            case Define.ON_DOWNLOAD_STOP:
                state.setText(FunSDK.TS("Download_Stopped"));
                ctrl.setImageResource(R.drawable.btn_play_highlighted);
                break;
            case Define.ON_DOWNLOAD_ERROR:
            case Define.ON_DOWNLOAD_FAILED:
                state.setText(FunSDK.TS("Download_Failed"));
                ctrl.setImageResource(R.drawable.btn_play_highlighted);
                break;
            case Define.ON_DOWNLOADING:
                state.setText(info.getProgress() + "%");
                ctrl.setImageResource(R.drawable.playback_pause_selector);
                break;
            // Any other state, such as queued or started, shows the waiting text.
            default:
                state.setText(FunSDK.TS("Waiting2"));
                ctrl.setImageResource(R.drawable.playback_pause_selector);
                break;
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time so it stays correct after inserts or
                // removals; NO_POSITION, seen while the row is being removed, is ignored.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onClick(view, pos);
                }
            }
        };
        ctrl.setOnClickListener(click);
        // Delete uses the same listener, which tells the two apart by the view's id.
        v.findViewById(R.id.btDelete).setOnClickListener(click);
    }

    public int getItemCount() {
        return mList.size();
    }
}
