/*
 * Wraps an AlertDialog built from the activity and adapts its DialogInterface button callbacks to
 * View.OnClickListener, handing each listener the dialog's own Button for that slot.
 */
package com.mobile.myeye.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** A message dialog with OK and Cancel buttons whose listeners get the button view. */
public class MyAlertDialog {
    private final AlertDialog mDialog;

    public MyAlertDialog(Activity a) {
        mDialog = new AlertDialog.Builder(a).create();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void setCancelable(boolean b) {
        mDialog.setCancelable(b);
    }

    private void setButton(final int which, String text, final View.OnClickListener l) {
        // The Button is looked up at click time, when the dialog is shown and the button exists.
        // With a null listener the dialog still closes on the click, which is AlertDialog's normal
        // behaviour.
        mDialog.setButton(which, text, (d, w) -> {
            if (l != null) l.onClick(mDialog.getButton(which));
        });
    }

    public void setNegativeButton(String text, View.OnClickListener l) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, l);
    }

    public void setPositiveButton(String text, View.OnClickListener l) {
        setButton(DialogInterface.BUTTON_POSITIVE, text, l);
    }

    /**
     * Sets the message text, not a title bar.
     */
    public void setTitle(String t) {
        mDialog.setMessage(t);
    }

    public void show() {
        mDialog.show();
    }
}
