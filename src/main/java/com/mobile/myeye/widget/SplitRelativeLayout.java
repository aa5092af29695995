/*
 * Draws an even grid over its children and turns touches into a cell index, row times columns plus
 * column, for the listener. Every touch goes to one GestureDetector. Its callbacks and onDraw both
 * size the grid through cols(), so the lines drawn always match the cells that pos() reports.
 * setWndCount, setmIsSingleWnd and double taps change the shared flags and redraw.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The grid laid over a picture that the device itself splits into 1..16 windows. A tap, double
 * tap or horizontal fling reports the window position under the finger. A double tap asks for
 * the single window, or for the grid back once setDoubleClickBack(true) (or a previous double
 * tap to single) says so.
 */
public class SplitRelativeLayout extends RelativeLayout {
    private int mWndCount = 1;
    private boolean mIsSingleWnd = true;
    private boolean mDoubleClickBack;
    private OnSplitSimpleGestureListener mListener;
    private final Paint mPaint = new Paint();
    private final GestureDetector mGesture;

    public SplitRelativeLayout(Context context) {
        this(context, null);
    }

    public SplitRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the grid lines never appear.
        setWillNotDraw(false);
        mPaint.setColor(0xFF555555);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view keeps
                // getting the rest of the gesture; false here would lose every tap and fling.
                return true;
            }

            // Fires only after the double-tap timeout passes with no second tap, so a double tap
            // never also reports a single tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) mListener.onSplitSingleTap(pos(e));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When mDoubleClickBack is false, the tap asks for one window and arms the next
                // double tap to come back. That next double tap clears both flags, so the grid
                // returns.
                boolean toSingle = !mDoubleClickBack;
                mDoubleClickBack = toSingle;
                mIsSingleWnd = toSingle;
                invalidate();
                if (mListener != null) mListener.onSplitDoubleTap(toSingle, pos(e));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // e1 may be null. Only mostly horizontal flings count, with dir 1 for leftward
                // (negative vx) and 0 for rightward, at the cell where the fling began.
                if (e1 != null && mListener != null && Math.abs(vx) > Math.abs(vy)) {
                    mListener.onSplitFling(vx < 0 ? 1 : 0, pos(e1));
                }
                return true;
            }
        });
    }

    /**
     * The smallest square grid that holds the count: 9 windows give 3, 5 give ceil(2.24) = 3 with
     * four empty cells, and 16 give 4.
     */
    private int cols() {
        return isSingleWnd() ? 1 : (int) Math.ceil(Math.sqrt(mWndCount));
    }

    /**
     * On a 900x600 view with 3 columns, a touch at (450, 500) is row 2, column 1, position 7.
     * Max(1, …) avoids dividing by zero before layout. In a part-filled grid the result can pass
     * the window count minus one.
     */
    private int pos(MotionEvent e) {
        int cols = cols();
        return (int) (e.getY() * cols / Math.max(1, getHeight())) * cols + (int) (e.getX() * cols / Math.max(1, getWidth()));
    }

    public boolean isSingleWnd() {
        return mIsSingleWnd || mWndCount == 1;
    }

    public void setDoubleClickBack(boolean b) {
        mDoubleClickBack = b;
    }

    public void setSimpleGestureLs(OnSplitSimpleGestureListener l) {
        mListener = l;
    }

    /** hasMixed: one of the windows is the device's mixed picture; the grid is the same. */
    public void setWndCount(int n, boolean hasMixed) {
        mWndCount = n;
        mIsSingleWnd = n == 1;
        invalidate();
    }

    public void setmIsSingleWnd(boolean b) {
        mIsSingleWnd = b;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cols = cols();
        // Draws cols-1 lines each way at equal fractions; 3 columns on a 900-wide view put
        // vertical lines at 300 and 600.
        for (int i = 1; i < cols; i++) {
            canvas.drawLine(getWidth() * i / (float) cols, 0, getWidth() * i / (float) cols, getHeight(), mPaint);
            canvas.drawLine(0, getHeight() * i / (float) cols, getWidth(), getHeight() * i / (float) cols, mPaint);
        }
    }

    public interface OnSplitSimpleGestureListener {
        void onSplitSingleTap(int pos);

        void onSplitDoubleTap(boolean isDoubleTap, int pos);

        void onSplitFling(int dir, int pos);
    }
}
