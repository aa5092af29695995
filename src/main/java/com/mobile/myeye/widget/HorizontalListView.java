/*
 * Keeps a pixel offset into a strip of adapter cells and rebuilds its children whenever the
 * offset, the data or the layout changes. layoutCells puts all children into a pool, measures cell
 * 0 for the common width, clamps the offset, and lays out just the cells that reach into the view,
 * reusing pooled views as convertView. The gesture callbacks only change the offset and report to
 * the OnScrollListener.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling list of equal-width cells (the playback timeline). scrollTo(x) puts
 * x pixels of the strip off the left edge; the visible cells are laid out at once, so
 * getFirstVisiblePosition() and getChildAt(0).getLeft() give the position right after. A finger
 * drag scrolls and reports onScrolled/OnFingerMove, lifting it OnFingerGoScreen, a fling moves
 * one step (setScrollParameter pixels) and reports OnFling(true) for forward in time.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private OnScrollListener mListener;
    /**
     * Pixels of the strip hidden past the left edge; layoutCells clamps it to the strip.
     */
    private int mOffset;
    /**
     * Adapter position of the leftmost laid-out cell, updated by layoutCells.
     */
    private int mFirst;
    private float mStep;
    /**
     * Views removed from the layout, handed back to the adapter as convertView in the order they
     * were added.
     */
    private final List<View> mRecycled = new ArrayList<>();
    private final GestureDetector mGesture;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCells();
        }
    };

    public HorizontalListView(Context ctx) {
        this(ctx, null);
    }

    public HorizontalListView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mGesture = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (mListener != null) mListener.OnDown();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the previous position minus the current one, so a finger moving left gives
                // a positive dx and a larger offset, which shows later cells.
                scrollTo(mOffset + (int) dx);
                if (mListener != null) {
                    mListener.onScrolled();
                    mListener.OnFingerMove();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // A leftward fling (negative vx) adds one step and is reported as true; the fling
                // speed itself is not used.
                scrollTo(mOffset + (int) (vx < 0 ? mStep : -mStep));
                if (mListener != null) mListener.OnFling(vx < 0);
                return true;
            }
        });
    }

    public void scrollTo(int x) {
        mOffset = x;
        layoutCells();
    }

    public void setOnScrollListener(OnScrollListener l) {
        mListener = l;
    }

    public void setScrollParameter(float p) {
        mStep = p;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Removing the old adapter's observer stops its changes from relaying out this view. The
        // pool is cleared so the old adapter's views are not given to the new one.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        removeAllViewsInLayout();
        mRecycled.clear();
        layoutCells();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public int getFirstVisiblePosition() {
        return mFirst;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = mGesture.onTouchEvent(ev);
        // This runs after the detector, so on a lift OnFingerGoScreen follows any OnFling of the
        // same gesture.
        if (mListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) mListener.OnFingerGoScreen();
        if (mListener != null && ev.getActionMasked() == MotionEvent.ACTION_CANCEL) mListener.onCancel();
        return handled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutCells();
    }

    private View cell(int pos) {
        View v = mAdapter.getView(pos, mRecycled.isEmpty() ? null : mRecycled.remove(0), this);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // A positive LayoutParams width is used exactly; otherwise the cell measures to its own
        // content width.
        int wSpec = lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        v.measure(wSpec, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        return v;
    }

    /** Lays out the cells that cover the view at the current offset (all cells are as wide as the first). */
    private void layoutCells() {
        for (int i = 0; i < getChildCount(); i++) mRecycled.add(getChildAt(i));
        removeAllViewsInLayout();
        if (mAdapter == null || mAdapter.getCount() == 0 || getWidth() == 0) {
            return;
        }
        View first = cell(0);
        // At least 1, so the divisions below never divide by zero.
        int cellWidth = Math.max(1, first.getMeasuredWidth());
        // Cell 0 was built only to measure the width; it goes back to the pool for the loop to
        // reuse.
        mRecycled.add(first);
        // The upper bound is the strip width minus the view width. When the strip is narrower than
        // the view, that bound is negative and the offset becomes 0.
        mOffset = Math.max(0, Math.min(mOffset, mAdapter.getCount() * cellWidth - getWidth()));
        mFirst = mOffset / cellWidth;
        // For example, 100 cells 20 px wide in a 300 px view at offset 450 give first 22 with left
        // -10, so cells 22 to 37 are placed and the last one starts at 290.
        for (int pos = mFirst, left = mFirst * cellWidth - mOffset; pos < mAdapter.getCount() && left < getWidth(); pos++, left += cellWidth) {
            View v = cell(pos);
            addViewInLayout(v, -1, v.getLayoutParams() != null ? v.getLayoutParams() : generateDefaultLayoutParams(), true);
            v.layout(left, 0, left + cellWidth, getHeight());
        }
        invalidate();
    }

    public interface OnScrollListener {
        void onScrolled();

        void OnFingerGoScreen();

        void OnFingerMove();

        void OnDown();

        void OnFling(boolean direction);

        void onCancel();
    }
}
