package com.mobile.myeye.mainpage.maindevlist.view;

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
import com.lib.bean.PlayInformation;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.mainpage.maindevlist.contract.DeviceListContract;

public class DeviceListAdapter extends BaseExpandableListAdapter {
    public DeviceListAdapter(Context ctx, List<SDBDeviceInfo> list, DeviceListContract.IDeviceListView view, boolean b) { }
    public void changeSelectListState(int groupPos, boolean select) { }
    public int getCurrentSelectCount() { return 0; }
    public HashMap<String,PlayInformation> getPlayInformation() { return null; }
    public int getGroupCount() { return 0; }
    public int getChildrenCount(int g) { return 0; }
    public Object getGroup(int g) { return null; }
    public Object getChild(int g, int c) { return null; }
    public long getGroupId(int g) { return g; }
    public long getChildId(int g, int c) { return c; }
    public boolean hasStableIds() { return false; }
    public View getGroupView(int g, boolean e, View v, ViewGroup p) { return v; }
    public View getChildView(int g, int c, boolean l, View v, ViewGroup p) { return v; }
    public boolean isChildSelectable(int g, int c) { return true; }
}
