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
import com.mobile.myeye.entity.AlarmInfo;
import com.mobile.myeye.mainpage.mainalarm.contract.AlarmPushInfoContract;
import com.mobile.myeye.manager.CloudImageManager;

public class AlarmPushInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AlarmPushInfoAdapter(CloudImageManager mgr, RecyclerView rv) { }
    public void getPic(int pos, CloudImageManager.OnCloudImageListener l) { }
    public void setData(List<AlarmInfo> list) { }
    public void setItemPushInfoListener(AlarmPushInfoContract.IAlarmPushInfoAdapter l) { }
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
    public int getItemCount() { return 0; }
}
