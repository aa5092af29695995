package com.mobile.myeye.monitor.presenter;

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
import com.mobile.myeye.monitor.contract.MonitorContract;

public class MonitorPresenter implements MonitorContract.IMonitorPresenter {
    public MonitorPresenter(MonitorContract.IMonitorView view) { }
    public void ctrlDevCmdGeneral(String devId, int cmdId, String cmdName, int p4, int timeoutMs, byte[] data) { }
    public void ctrlDevGetConfigByJson(String devId, String cmdName, int bufLen, int chn, int timeoutMs, int seq) { }
    public void ctrlDevSetConfigByJson(String devId, String cmdName, String json, int chn, int timeoutMs, int seq) { }
}
