package com.mobile.myeye.view.sweetAlert;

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

public class SweetAlertDialog extends Dialog {
    public static int WARNING_TYPE;
    public static int PROGRESS_TYPE;
    public static int ERROR_TYPE;
    public static int SUCCESS_TYPE;
    public SweetAlertDialog(Context ctx) { super(ctx); }
    public SweetAlertDialog(Context ctx, int alertType) { super(ctx); }
    public void changeAlertType(int t) { }
    public SweetAlertDialog setCancelClickListener(SweetAlertDialog.OnSweetClickListener l) { return null; }
    public SweetAlertDialog setCancelText(String t) { return null; }
    public SweetAlertDialog setConfirmClickListener(SweetAlertDialog.OnSweetClickListener l) { return null; }
    public SweetAlertDialog setConfirmText(String t) { return null; }
    public SweetAlertDialog setContentText(String t) { return null; }
    public SweetAlertDialog setTitleText(String t) { return null; }
    public SweetAlertDialog showCancelButton(boolean b) { return null; }
    public SweetAlertDialog showContentText(boolean b) { return null; }
    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog d);
    }
}
