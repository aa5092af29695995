/*
 * Adds a header and a footer TextView to a ListView and drives the header from the raw touches
 * that the owning list passes in. The header grows by half the finger travel and shows the ready
 * hint at THRESHOLD. A lift at or past that height pins it at THRESHOLD, sets refreshing and runs
 * the refresh callback. While refreshing, or when refreshEnabled is false, onTouch returns false
 * so the list handles touches itself.
 */
package com.mobile.myeye.view;

import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.FunSDK;

/**
 * Pull-to-refresh for MyListView and MyExpandableListView: a header row that grows while the
 * list, scrolled to the top, is pulled down; released past the threshold it stays open and the
 * refresh runs until stopRefresh. A footer row starts a load-more when clicked.
 */
class PullRefresh {
    /**
     * Header height in pixels that arms a refresh; both rows are first built at half of it.
     */
    private static final int THRESHOLD = 120;
    final TextView header;
    private final TextView footer;
    boolean refreshEnabled = true;
    boolean refreshing;
    private final Runnable mOnRefresh;
    /**
     * Y of the current press, or -1 when no press is in progress, so moves without a recorded
     * ACTION_DOWN are ignored.
     */
    private float mDownY = -1;

    PullRefresh(ListView list, Runnable onRefresh, Runnable onLoadMore) {
        mOnRefresh = onRefresh;
        header = row(list);
        header.setText(FunSDK.TS("xlistview_header_hint_normal"));
        // row() gave the header a height of THRESHOLD / 2; it starts collapsed instead.
        setHeight(0);
        list.addHeaderView(header, null, false);
        footer = row(list);
        footer.setText(FunSDK.TS("xlistview_footer_hint_normal"));
        // The footer starts at height 0 and is shown only through setLoadEnabled(true).
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        footer.setOnClickListener(v -> onLoadMore.run());
        list.addFooterView(footer, null, false);
    }

    private static TextView row(ListView list) {
        TextView tv = new TextView(list.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, THRESHOLD / 2));
        return tv;
    }

    void setLoadEnabled(boolean b) {
        footer.getLayoutParams().height = b ? THRESHOLD / 2 : 0;
        footer.requestLayout();
    }

    private void setHeight(int h) {
        header.getLayoutParams().height = h;
        header.requestLayout();
    }

    /** Called from the list's onTouchEvent; true when the pull consumed the event. */
    boolean onTouch(ListView list, MotionEvent ev) {
        if (!refreshEnabled || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded but not consumed, so the list still starts its own touch
                // handling.
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDownY >= 0 && dy > 0 && list.getFirstVisiblePosition() == 0) {
                    // For example, a 300 px drag gives a 150 px header, which is past the 120 px
                    // threshold, so the ready hint shows.
                    setHeight((int) (dy / 2));
                    header.setText(FunSDK.TS(dy / 2 >= THRESHOLD ? "xlistview_header_hint_ready" : "xlistview_header_hint_normal"));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                // A cancel always collapses the header; only a real lift can start a refresh.
                if (header.getLayoutParams().height >= THRESHOLD && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    setHeight(THRESHOLD);
                    header.setText(FunSDK.TS("xlistview_header_hint_loading"));
                    mOnRefresh.run();
                    return true;
                }
                setHeight(0);
                break;
        }
        return false;
    }

    void stopRefresh() {
        refreshing = false;
        setHeight(0);
        header.setText(FunSDK.TS("xlistview_header_hint_normal"));
    }
}
