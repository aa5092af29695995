/*
 * Static helpers for two kinds of dialog. The message prompts share one AlertDialog builder with a
 * translated OK button and an optional Cancel button, and call the given click listeners with a
 * null view. The password prompt drives a PasswordErrorDlg: on confirm it stores the typed
 * password for the device's serial and login name through FunSDK, then calls the listener with the
 * request's sequence and serial so the caller can repeat the request that failed.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.activity.RetrievePasswordActivity;
import com.mobile.myeye.manager.PwdErrorManager;
import com.ui.controls.dialog.PasswordErrorDlg;

/**
 * Prompt dialogs: a message with OK (and Cancel), and the device password dialog that stores a
 * newly typed password and asks the caller to send its request again.
 */
public class XMPromptDlg {
    public static void onShow(Context ctx, String msg, View.OnClickListener ok) {
        builder(ctx, msg, ok).show();
    }

    /** With a Cancel button, which only closes the dialog when cancel is null. */
    public static void onShow(Context ctx, String msg, View.OnClickListener ok, final View.OnClickListener cancel) {
        // AlertDialog closes itself after either button, so the listeners need not dismiss it.
        builder(ctx, msg, ok).setNegativeButton(FunSDK.TS("Cancel"), (d, w) -> {
            if (cancel != null) cancel.onClick(null);
        }).show();
    }

    private static AlertDialog.Builder builder(Context ctx, String msg, final View.OnClickListener ok) {
        return new AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton(FunSDK.TS("OK"), (d, w) -> {
            // Listeners receive null as the view, so they must not use their argument.
            if (ok != null) ok.onClick(null);
        });
    }

    /**
     * Same as the full form with the last flag false.
     */
    public static void onShowPasswordErrorDialog(Activity a, SDBDeviceInfo dev, int seq, PwdErrorManager.OnRepeatSendMsgListener l, boolean canReset) {
        onShowPasswordErrorDialog(a, dev, seq, l, canReset, false);
    }

    /**
     * @param canReset the reset-password tip opens RetrievePasswordActivity for the device
     * @param b2       kept for the caller's form; no other behaviour
     */
    public static void onShowPasswordErrorDialog(final Activity a, final SDBDeviceInfo dev, final int seq,
                                                 final PwdErrorManager.OnRepeatSendMsgListener l, boolean canReset, boolean b2) {
        // Without an activity or a device, no dialog is shown and the listener is never called.
        if (a == null || dev == null) {
            return;
        }
        // The device serial keys both the stored password and the resend call.
        final String sn = G.ToString(dev.st_0_Devmac);
        final PasswordErrorDlg dlg = PasswordErrorDlg.getInstance(a);
        dlg.setErrorTips(G.ToString(dev.st_1_Devname), FunSDK.TS("forget_password_error_dialog_tip"));
        // With canReset false, the tip has no click action.
        dlg.setTipsClickable(canReset ? v -> {
            Intent intent = new Intent(a, RetrievePasswordActivity.class);
            intent.putExtra("DevSN", sn);
            a.startActivity(intent);
        } : null, FunSDK.TS("resetPassword"));
        // The input field starts empty every time the dialog is shown.
        dlg.setInputText("");
        dlg.setTextTitle(FunSDK.TS("input_password"));
        dlg.setTextCancel(FunSDK.TS("Cancel"));
        dlg.setTextConfirm(FunSDK.TS("OK"));
        dlg.setNegativeButton(v -> dlg.dismiss(false));
        dlg.setPositiveButton(v -> {
            // The password is stored before onSendMsg, so the repeated request already uses it;
            // Cancel stores nothing and never calls the listener.
            dlg.dismiss(true);
            FunSDK.DevSetLocalPwd(sn, G.ToString(dev.st_4_loginName), dlg.getInputText());
            if (l != null) {
                l.onSendMsg(seq, sn);
            }
        });
        // Clears any dismiss listener, so only the button actions above react.
        dlg.setOnDismissListener(null);
        dlg.setCancelable(true);
        dlg.show();
    }
}
