/*
 * Gives a plain ListView the same pull-to-refresh wiring: touches go to PullRefresh before normal
 * scrolling, and the callbacks reach whichever IXListViewListener is set when they fire.
 */
package com.mobile.myeye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/** A ListView with pull-to-refresh (see PullRefresh; its header is row 0) and a load-more row. */
public class MyListView extends ListView {
    private final PullRefresh mPull;
    private IXListViewListener mListener;

    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPull = new PullRefresh(this, () -> {
            if (mListener != null) mListener.onRefresh();
        }, () -> {
            if (mListener != null) mListener.onLoadMore();
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPull.onTouch(this, ev) || super.onTouchEvent(ev);
    }

    public boolean isRefresh() {
        // True from the release that starts a refresh until stopRefresh; touch pulling is off
        // during that time.
        return mPull.refreshing;
    }

    public void setPullLoadEnable(boolean b) {
        mPull.setLoadEnabled(b);
    }

    public void setPullRefreshEnable(boolean b) {
        // Takes effect at the next touch and does not close a header that is already open.
        mPull.refreshEnabled = b;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void stopRefresh() {
        mPull.stopRefresh();
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
