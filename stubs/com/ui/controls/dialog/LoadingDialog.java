/*
 * Working replacement for the maker's UI library dialog LoadingDialog: a spinner dialog, one per
 * context.
 */
package com.ui.controls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog {
    private static LoadingDialog sInstance;
    private final Context mContext;
    private final Dialog mDialog;

    private LoadingDialog(Context ctx) {
        mContext = ctx;
        mDialog = new Dialog(ctx);
        mDialog.setContentView(new ProgressBar(ctx));
        mDialog.setCancelable(false);
    }

    public static LoadingDialog getInstance(Context ctx) {
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new LoadingDialog(ctx);
        }
        return sInstance;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
