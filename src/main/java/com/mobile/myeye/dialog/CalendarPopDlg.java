/*
 * Wraps a platform DatePickerDialog. The constructor copies the caller's calendar, onShow opens
 * the picker on that day, and a confirmed pick replaces only year, month and day before the
 * listener gets the Date with the isCloud value as type. A listener set after the user confirms
 * misses that pick.
 */
package com.mobile.myeye.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a playback day, starting at the given calendar's day; the chosen day (with the
 * calendar's time of day) goes to onDate with the record source (1 cloud, 0 device) as type.
 */
public class CalendarPopDlg {
    private final Context mContext;
    private final Calendar mCalendar;
    private final int mIsCloud;
    private OnCalendarListener mListener;

    /** fileType, streamType, flag and chn name the records of the day; they change nothing here. */
    public CalendarPopDlg(Context ctx, Calendar cal, String fileType, int isCloud, int streamType, boolean flag, int chn) {
        mContext = ctx;
        // Cloned so a pick never moves the caller's calendar; the copy keeps the last pick, so
        // showing the dialog again opens on that day.
        mCalendar = (Calendar) cal.clone();
        mIsCloud = isCloud;
    }

    public void onShow() {
        new DatePickerDialog(mContext, (view, y, m, d) -> {
            // DatePickerDialog's month is 0-based like Calendar.MONTH, so it is passed unchanged;
            // a calendar at 14:30 on the old day stays at 14:30 on the new one.
            mCalendar.set(y, m, d);
            if (mListener != null) mListener.onDate(mIsCloud, mCalendar.getTime());
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void setOnCalendarListener(OnCalendarListener l) {
        mListener = l;
    }

    public interface OnCalendarListener {
        void onDate(int type, Date date);
    }
}
