/*
 * Draws one month into a 7 by 7 grid of equal cells: row 0 holds the weekday letters, and rows 1
 * to 6 hold the days, with day 1 in the column of its weekday. dayAt maps a touch back to a day
 * with the same cell arithmetic that onDraw uses, so the two must change together. The setters
 * store the month, marks and initial day, then invalidate. Taps outside the month's days,
 * including the weekday row, report nothing.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * One month as a grid of days (a weekday row, then up to six weeks from Sunday). Days in the
 * file map ("yyyy-MM-dd" keys) are marked, the initial day is outlined; a tap on a day reports
 * onDaySelectedChanged, a long press onDayLongClicked.
 */
public class CalendarPageView extends View {
    private static final String[] WEEK = {"S", "M", "T", "W", "T", "F", "S"};
    private Calendar mMonth = Calendar.getInstance();
    private Calendar mInit;
    /**
     * Only String keys built as in onDraw match, and a day is marked only when its value is
     * Boolean.TRUE.
     */
    private HashMap<Object, Boolean> mFiles = new HashMap<>();
    private OnDaySelectedChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGesture;

    public CalendarPageView(Context ctx) {
        this(ctx, null);
    }

    public CalendarPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down keeps the detector receiving the rest of the gesture,
                // which taps and long presses need.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = dayAt(e);
                if (day != null && mListener != null) mListener.onDaySelectedChanged(day);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Calendar day = dayAt(e);
                if (day != null && mListener != null) mListener.onDayLongClicked(CalendarPageView.this, day);
            }
        });
    }

    public void setCurrentMonth(Calendar c) {
        // Kept as a copy pinned to day 1, so later changes to c do not move the shown month.
        mMonth = (Calendar) c.clone();
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        invalidate();
    }

    public void setFileCalendars(HashMap<Object, Boolean> m) {
        mFiles = m;
        invalidate();
    }

    public void setInitCalendar(Calendar c) {
        mInit = c;
        invalidate();
    }

    public void setOnDaySelectListener(OnDaySelectedChangedListener l) {
        mListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }

    /** Grid cell of day 1 is its weekday in the first week row. */
    private int firstCell() {
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so a month starting on a Wednesday (4)
        // puts day 1 in cell 10, which is row 1, column 3.
        return 7 + mMonth.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private Calendar dayAt(MotionEvent e) {
        // The cell is row times 7 plus column. In a 700 px square view, a tap at (250, 150) is row
        // 1, column 2, cell 9.
        int cell = (int) (e.getY() / (getHeight() / 7f)) * 7 + (int) (e.getX() / (getWidth() / 7f));
        int day = cell - firstCell() + 1;
        // With cell 9 and day 1 in cell 10, day is 0, so the tap falls before the month and yields
        // null.
        if (day < 1 || day > mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) return null;
        Calendar c = (Calendar) mMonth.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return c;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f, ch = getHeight() / 7f;
        for (int i = 0; i < 7; i++) {
            mPaint.setColor(0xFF999999);
            canvas.drawText(WEEK[i], cw * i + cw / 2, ch / 2 + mPaint.getTextSize() / 3, mPaint);
        }
        int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            int cell = firstCell() + d - 1;
            float x = cw * (cell % 7) + cw / 2, y = ch * (cell / 7) + ch / 2;
            // Locale.ENGLISH keeps the digits ASCII, and MONTH is zero-based, hence the +1; the
            // key must match what the caller put into mFiles.
            String key = String.format(Locale.ENGLISH, "%04d-%02d-%02d", mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH) + 1, d);
            if (Boolean.TRUE.equals(mFiles.get(key))) {
                mPaint.setColor(0xFF90CAF9);
                canvas.drawCircle(x, y, Math.min(cw, ch) / 2.5f, mPaint);
            }
            // The outline is drawn after the file mark and before the number, so it shows on
            // marked days and stays under the digits.
            if (mInit != null && mInit.get(Calendar.YEAR) == mMonth.get(Calendar.YEAR)
                    && mInit.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH) && mInit.get(Calendar.DAY_OF_MONTH) == d) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(0xFF1E88E5);
                canvas.drawCircle(x, y, Math.min(cw, ch) / 2.5f, mPaint);
                // Resetting to FILL makes the next day's file mark a filled circle again.
                mPaint.setStyle(Paint.Style.FILL);
            }
            mPaint.setColor(0xFF333333);
            canvas.drawText(String.valueOf(d), x, y + mPaint.getTextSize() / 3, mPaint);
        }
    }
}
