package com.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * Working replacement for the maker's UI-library app helper: the current screen, its wait
 * dialog, toasts, and wiring the clicks and touches of all buttons under a layout.
 */
public class APP {
    private static Activity sCurActive;
    private static ProgressDialog sProgress;
    private static boolean sCancelable;

    public static Activity CurActive() {
        return sCurActive;
    }

    public static void SetCurActive(Activity a) {
        sCurActive = a;
    }

    /** Gives l the clicks of each button (or clickable view) under root that has no listener yet. */
    public static void ListenAllBtns(ViewGroup root, View.OnClickListener l) {
        if (root == null) {
            return;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof AdapterView) {
                continue;
            }
            if ((v instanceof Button || v instanceof ImageButton || v.isClickable())
                    && v.getId() != View.NO_ID && !v.hasOnClickListeners()) {
                v.setOnClickListener(l);
            }
            if (v instanceof ViewGroup) {
                ListenAllBtns((ViewGroup) v, l);
            }
        }
    }

    /** Gives l the touches of every view with an id under root. */
    public static void ListenPtzTouch(ViewGroup root, View.OnTouchListener l) {
        if (root == null) {
            return;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v.getId() != View.NO_ID) {
                v.setOnTouchListener(l);
            }
            if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
                ListenPtzTouch((ViewGroup) v, l);
            }
        }
    }

    public static void ShowProgess(String text) {
        if (sCurActive == null || sCurActive.isFinishing()) {
            return;
        }
        if (sProgress == null || sProgress.getOwnerActivity() != sCurActive) {
            HideProgess();
            sProgress = new ProgressDialog(sCurActive);
            sProgress.setOwnerActivity(sCurActive);
        }
        sProgress.setMessage(text);
        sProgress.setCancelable(sCancelable);
        sProgress.show();
    }

    public static void ShowWait() {
        ShowProgess(null);
    }

    public static void HideProgess() {
        if (sProgress != null && sProgress.isShowing()) {
            try {
                sProgress.dismiss();
            } catch (Exception e) {
                // the window went away with its screen
            }
        }
    }

    public static void DismissWait() {
        HideProgess();
    }

    public static void SetCancelable(boolean b) {
        setProgressCancelable(b);
    }

    public static void setProgressCancelable(boolean b) {
        sCancelable = b;
        if (sProgress != null) {
            sProgress.setCancelable(b);
        }
    }

    public static void ShowToastShort(String text) {
        if (sCurActive != null) {
            Toast.makeText(sCurActive.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
