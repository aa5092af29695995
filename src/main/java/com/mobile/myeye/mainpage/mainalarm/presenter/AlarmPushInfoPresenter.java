package com.mobile.myeye.mainpage.mainalarm.presenter;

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

public class AlarmPushInfoPresenter {
    public AlarmPushInfoPresenter(AlarmPushInfoContract.IAlarmPushInfoView view, int chn, Calendar day, boolean isCloud) { }
    public List<AlarmInfo> getAlarmInfoList() { return null; }
    public String getDevId() { return null; }
    public boolean isAlarmInfoEmpty() { return false; }
    public void searchAlarmInfo() { }
    public void setDevId(String devId) { }
}
