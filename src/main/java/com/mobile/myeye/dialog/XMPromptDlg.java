package com.mobile.myeye.dialog;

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
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.manager.PwdErrorManager;

public class XMPromptDlg {
    public static void onShow(Context ctx, String msg, View.OnClickListener ok) { }
    public static void onShow(Context ctx, String msg, View.OnClickListener ok, View.OnClickListener cancel) { }
    public static void onShowPasswordErrorDialog(Activity a, SDBDeviceInfo dev, int seq, PwdErrorManager.OnRepeatSendMsgListener l, boolean b) { }
    public static void onShowPasswordErrorDialog(Activity a, SDBDeviceInfo dev, int seq, PwdErrorManager.OnRepeatSendMsgListener l, boolean b, boolean b2) { }
}
