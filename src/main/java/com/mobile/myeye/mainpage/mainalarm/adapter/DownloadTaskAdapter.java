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
import androidx.recyclerview.widget.LinearLayoutManager;
import com.mobile.myeye.entity.DownloadInfo;
import com.mobile.myeye.widget.SwipeMenuRecyclerView;
import com.mobile.myeye.xinterface.XMOnClickListener;

public class DownloadTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public DownloadTaskAdapter(Context ctx, ArrayList<DownloadInfo> list, SwipeMenuRecyclerView rv, LinearLayoutManager lm) { }
    public void downloadState(int position) { }
    public void setXMOnClickListener(XMOnClickListener l) { }
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
    public int getItemCount() { return 0; }
}
