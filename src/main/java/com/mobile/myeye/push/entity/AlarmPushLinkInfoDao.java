package com.mobile.myeye.push.entity;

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

public class AlarmPushLinkInfoDao {
    public void deleteByKey(Long key) { }
    public long insert(AlarmPushLinkInfo e) { return 0; }
    public List<AlarmPushLinkInfo> loadAll() { return null; }
    public List<AlarmPushLinkInfo> queryRaw(String where, String... args) { return null; }
    public void update(AlarmPushLinkInfo e) { }
}
