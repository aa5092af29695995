/*
 * Builds its layout in code: a white vertical LinearLayout holding the title, content, spinner and
 * a button row, with cancel to the left of confirm. Both buttons go through click(), which calls
 * the set listener or else dismisses the dialog. A listener that wants the dialog closed must
 * therefore dismiss it itself. The setters return this for chaining.
 */
package com.mobile.myeye.view.sweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * An alert with a title, a content text, a confirm and an optional cancel button. Its type
 * (normal, error, success, warning, progress) colours the title; the progress type shows a
 * spinner in place of the buttons. A button without a listener dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog {
    private static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;
    /**
     * Title colour per alert type, indexed by the type value itself, so the valid types are 0 to
     * 5.
     */
    private static final int[] TYPE_COLORS = {0xFF333333, 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0, 0xFF1E88E5};

    private final TextView mTitle;
    private final TextView mContent;
    private final ProgressBar mProgress;
    private final LinearLayout mButtons;
    private final Button mConfirm;
    private final Button mCancel;
    private OnSweetClickListener mConfirmListener;
    private OnSweetClickListener mCancelListener;

    public SweetAlertDialog(Context ctx) {
        this(ctx, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context ctx, int alertType) {
        super(ctx);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is in raw pixels, while setTextSize(20) is in scaled pixels.
        root.setPadding(48, 48, 48, 48);
        root.setBackgroundColor(0xFFFFFFFF);
        mTitle = new TextView(ctx);
        mTitle.setTextSize(20);
        mContent = new TextView(ctx);
        mContent.setTextColor(0xFF666666);
        mContent.setVisibility(View.GONE);
        mProgress = new ProgressBar(ctx);
        mButtons = new LinearLayout(ctx);
        mCancel = new Button(ctx);
        mCancel.setVisibility(View.GONE);
        // Listeners are read at click time, so they may be set after the dialog is shown.
        mCancel.setOnClickListener(v -> click(mCancelListener));
        mConfirm = new Button(ctx);
        mConfirm.setOnClickListener(v -> click(mConfirmListener));
        mButtons.addView(mCancel);
        mButtons.addView(mConfirm);
        root.addView(mTitle);
        root.addView(mContent);
        root.addView(mProgress);
        root.addView(mButtons);
        setContentView(root);
        // Runs last, once the progress bar and button row exist, since it toggles both.
        changeAlertType(alertType);
    }

    private void click(OnSweetClickListener l) {
        if (l != null) {
            l.onClick(this);
        } else {
            dismiss();
        }
    }

    public void changeAlertType(int t) {
        // A t outside 0 to 5 throws ArrayIndexOutOfBoundsException before any view changes.
        mTitle.setTextColor(TYPE_COLORS[t]);
        boolean progress = t == PROGRESS_TYPE;
        mProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        mButtons.setVisibility(progress ? View.GONE : View.VISIBLE);
        // The progress type cannot be dismissed by back or an outside touch, since it has no
        // buttons; switching to another type makes the dialog cancelable again.
        setCancelable(!progress);
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener l) {
        mCancelListener = l;
        return this;
    }

    public SweetAlertDialog setCancelText(String t) {
        mCancel.setText(t);
        // For example, setCancelText("No") shows the cancel button, while setCancelText(null)
        // clears and hides it.
        return showCancelButton(t != null);
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener l) {
        mConfirmListener = l;
        return this;
    }

    public SweetAlertDialog setConfirmText(String t) {
        mConfirm.setText(t);
        return this;
    }

    public SweetAlertDialog setContentText(String t) {
        mContent.setText(t);
        // A null text hides the content view, and any other text shows it.
        return showContentText(t != null);
    }

    public SweetAlertDialog setTitleText(String t) {
        mTitle.setText(t);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean b) {
        mCancel.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog showContentText(boolean b) {
        mContent.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog d);
    }
}
