/*
 * Wires a PullRefresh helper into an ExpandableListView and forwards its refresh and load-more
 * callbacks to the IXListViewListener. The lambdas read mListener only when they fire, so the
 * listener can be set or replaced after construction. With no listener, both callbacks do nothing.
 */
package com.mobile.myeye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/** An ExpandableListView with pull-to-refresh (see PullRefresh) and an optional load-more row. */
public class MyExpandableListView extends ExpandableListView {
    private final PullRefresh mPull;
    private IXListViewListener mListener;

    public MyExpandableListView(Context context) {
        this(context, null);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPull = new PullRefresh(this, () -> {
            if (mListener != null) mListener.onRefresh();
        }, () -> {
            if (mListener != null) mListener.onLoadMore();
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pull helper sees each touch first; when it consumes a drag, the list does not scroll
        // for that event.
        return mPull.onTouch(this, ev) || super.onTouchEvent(ev);
    }

    public void setPullLoadEnable(boolean b) {
        mPull.setLoadEnabled(b);
    }

    public void setPullRefreshEnable(boolean b) {
        mPull.refreshEnabled = b;
    }

    /** This list has no search row of its own; the hosting screen keeps its search bar. */
    public void setSearchViewVisible(boolean b) {
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    /**
     * Collapses the header after a refresh; until this is called, pull gestures are ignored.
     */
    public void stopRefresh() {
        mPull.stopRefresh();
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
