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

public abstract class NoListenBaseActivity extends FragmentActivity implements View.OnClickListener, IFunSDKResult {
    public abstract void MyOnCreate(Bundle savedInstanceState);
    public abstract void OnClicked(int viewId);
    public abstract int OnFunSDKResult(Message msg, MsgContent ex);
    public void onClick(View v) { }
    public static void InitItemLaguage(ViewGroup root) { }
    public void SetImageButtonSrc(int viewId, int drawableId) { }
    public void SetImageViewSrc(int viewId, int drawableId) { }
}
