package com.ui.controls.dialog;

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

public class PasswordErrorDlg {
    public static PasswordErrorDlg getInstance(Context ctx) { return null; }
    public static void initLayout(int layoutRes) { }
    public void dismiss(boolean b) { }
    public String getInputText() { return null; }
    public void onDestroy() { }
    public void setCancelable(boolean b) { }
    public void setErrorTips(String devName, String tip) { }
    public void setInputText(String t) { }
    public void setNegativeButton(View.OnClickListener l) { }
    public void setOnDismissListener(PasswordErrorDlg.OnDismissListener l) { }
    public void setPositiveButton(View.OnClickListener l) { }
    public void setTextCancel(String t) { }
    public void setTextConfirm(String t) { }
    public void setTextTitle(String t) { }
    public void setTipsClickable(View.OnClickListener l, String text) { }
    public void show() { }
    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog, boolean b);
    }
}
