/*
 * Builds an hour picker (0 to 23) and a minute picker (0 to 59) in code and, on OK, passes their
 * values and the stored start flag to TimeSettingListener.setTime. The values are kept in fields
 * first, so updateTime works both before the view exists and while it is shown. onDestroyView
 * drops the pickers, so later updates only touch the fields.
 */
package com.mobile.myeye.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.lib.FunSDK;
import com.mobile.myeye.monitor.componentview.TimeSettingListener;

/** Picks an hour and a minute; OK hands them to the listener's setTime with the start/end flag. */
public class NumberPickDialog extends DialogFragment {
    private TimeSettingListener mListener;
    private int mHour;
    private int mMinute;
    /**
     * Tells the listener whether the picked time is a start or an end time; it is set only through
     * updateTime.
     */
    private boolean mIsStart;
    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;

    public void setTimeSettingListener(TimeSettingListener l) {
        mListener = l;
    }

    /** Called right after show(), before the view exists: the values are applied when it is made. */
    public void updateTime(int hour, int minute, boolean isStart) {
        mHour = hour;
        mMinute = minute;
        mIsStart = isStart;
        // Pickers exist only between onCreateView and onDestroyView; outside that window the
        // stored values are applied when the view is next made.
        if (mHourPicker != null) {
            mHourPicker.setValue(hour);
            mMinutePicker.setValue(minute);
        }
    }

    /**
     * Builds a picker over 0..max starting at value; the range is set before the value so the
     * value falls inside it.
     */
    private NumberPicker picker(int max, int value) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(0);
        p.setMaxValue(max);
        p.setValue(value);
        return p;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(getContext());
        mHourPicker = picker(23, mHour);
        mMinutePicker = picker(59, mMinute);
        row.addView(mHourPicker);
        row.addView(mMinutePicker);
        root.addView(row);
        Button ok = new Button(getContext());
        ok.setText(FunSDK.TS("OK"));
        ok.setOnClickListener(v -> {
            // OK does not dismiss the dialog here.
            if (mListener != null) mListener.setTime(mHourPicker.getValue(), mMinutePicker.getValue(), mIsStart);
        });
        root.addView(ok);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that updateTime does not write into the pickers of a destroyed view.
        mHourPicker = null;
        mMinutePicker = null;
    }
}
