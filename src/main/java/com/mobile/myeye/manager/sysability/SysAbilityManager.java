package com.mobile.myeye.manager.sysability;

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
import com.lib.bean.SysDevAbilityInfoBean;

public class SysAbilityManager {
    public static SysAbilityManager getInstance() { return null; }
    public void getSysDevAbilityInfos(Context ctx, String devId, boolean refresh, OnSysAbilityResultLisener<SysDevAbilityInfoBean> l) { }
    public void isSupportsRefreshFromService(Context ctx, String devId, OnSysAbilityResultLisener<Map<String,Object>> l, String group) { }
}
