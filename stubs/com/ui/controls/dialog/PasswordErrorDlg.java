/*
 * Working replacement for the maker's UI library dialog PasswordErrorDlg: asks for a device
 * password again after a wrong one, in the layout given to initLayout (title, tips, password
 * field, reset-password tip, cancel and OK). One dialog per context until onDestroy.
 */
package com.ui.controls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.myeye.R;

public class PasswordErrorDlg {
    private static int sLayout = R.layout.dlg_pass_err_xmeye;
    private static PasswordErrorDlg sInstance;
    private final Context mContext;
    private final Dialog mDialog;
    private final View mRoot;
    private boolean mSubmit;
    private OnDismissListener mDismissListener;

    private PasswordErrorDlg(Context ctx) {
        mContext = ctx;
        mDialog = new Dialog(ctx);
        mRoot = View.inflate(ctx, sLayout, null);
        mDialog.setContentView(mRoot);
        // Dismissed by a button with its flag, or by back / outside touch as not submitted.
        mDialog.setOnDismissListener(d -> {
            if (mDismissListener != null) {
                mDismissListener.onDismiss(d, mSubmit);
            }
            mSubmit = false;
        });
    }

    public static PasswordErrorDlg getInstance(Context ctx) {
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new PasswordErrorDlg(ctx);
        }
        return sInstance;
    }

    public static void initLayout(int layoutRes) {
        sLayout = layoutRes;
    }

    private TextView text(int id) {
        return mRoot.findViewById(id);
    }

    public void dismiss(boolean submitted) {
        mSubmit = submitted;
        mDialog.dismiss();
    }

    public String getInputText() {
        return text(R.id.et_pass_err_input).getText().toString();
    }

    /** Forgets this dialog, so the next getInstance builds a new one; a shown dialog stays. */
    public void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
    }

    public void setCancelable(boolean b) {
        mDialog.setCancelable(b);
    }

    public void setErrorTips(String devName, String tip) {
        TextView tv = text(R.id.tv_pass_err_tips);
        tv.setText(devName + "\n" + tip);
        tv.setVisibility(View.VISIBLE);
    }

    public void setInputText(String t) {
        ((EditText) text(R.id.et_pass_err_input)).setText(t);
    }

    public void setNegativeButton(View.OnClickListener l) {
        text(R.id.btn_pass_err_cancel).setOnClickListener(l);
    }

    public void setOnDismissListener(OnDismissListener l) {
        mDismissListener = l;
    }

    public void setPositiveButton(View.OnClickListener l) {
        text(R.id.btn_pass_err_ok).setOnClickListener(l);
    }

    public void setTextCancel(String t) {
        text(R.id.btn_pass_err_cancel).setText(t);
    }

    public void setTextConfirm(String t) {
        text(R.id.btn_pass_err_ok).setText(t);
    }

    public void setTextTitle(String t) {
        text(R.id.tv_pass_err_title).setText(t);
    }

    /** The reset-password tip: clickable only with a listener. */
    public void setTipsClickable(View.OnClickListener l, String text) {
        TextView tv = text(R.id.tv_pass_err_reset);
        tv.setText(text);
        tv.setOnClickListener(l);
        tv.setClickable(l != null);
        tv.setTextColor(l != null ? 0xFF1E88E5 : 0xFF999999);
    }

    public void show() {
        mDialog.show();
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog, boolean submitted);
    }
}
