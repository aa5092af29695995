package com.mobile.myeye.mainpage.mainalarm.adapter;

import java.util.*;
import java.io.*;
import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.util.*;
import android.content.res.*;
import android.graphics.drawable.*;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import java.util.List;
import java.util.Map;

public class CloudServiceChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public CloudServiceChannelListAdapter(String devId, String[] expirationTimes, String[] videoEnables) { }
    public int getNormalUseCount() { return 0; }
    public void setData(String expirationTimes, String videoEnables) { }
    public void setPlaybackClickListener(CloudServiceChannelListAdapter.PlaybackClickListener l) { }
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
    public int getItemCount() { return 0; }
    public interface PlaybackClickListener {
        void onPlaybackClick(View view, int chn, int type);
        void onItemClick(int chn, int type);
    }
}
