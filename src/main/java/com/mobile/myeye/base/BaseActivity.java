package com.mobile.myeye.base;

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
import com.lib.IFunSDKResult;
import com.lib.MsgContent;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, IFunSDKResult {
    public abstract void MyOnCreate(Bundle savedInstanceState);
    public abstract void OnClicked(int viewId);
    public abstract int OnFunSDKResult(Message msg, MsgContent ex);
    public void onClick(View v) { }
    public void setListener() { }
    public boolean isListenAllBtns;
    public int mScreenWidth;
    public String TAG;
    public int GetId() { return 0; }
    public int GetIntValue(int viewId) { return 0; }
    public ViewGroup GetRootLayout(View v) { return null; }
    public static void InitItemLaguage(ViewGroup root) { }
    public int InitSpinnerText(int spinnerId, String[] entries, int[] values) { return 0; }
    public void SetImageButtonSrc(int viewId, int drawableId) { }
    public void SetImageViewSrc(int viewId, int drawableId) { }
    public int SetValue(int viewId, int value) { return 0; }
    public void SetViewVisibility(int viewId, int visibility) { }
    public void getAdvertise(String name) { }
    public void openActivity(Class<?> cls) { }
    public void openActivity(Class<?> cls, Bundle extras) { }
}
