/*
 * Keeps an array of window FrameLayouts and a parallel array of bound players, and sizes the
 * windows itself as a square grid of ceil(sqrt(n)) columns. dispatchTouchEvent records which
 * visible window a press starts in, lets the children see the events, then feeds a GestureDetector
 * whose callbacks act on that window. Selection, single view and paging update the fields, call
 * refresh() for borders, visibility and layout, and then notify the listeners. A group change is
 * requested through onLoadNextGroup and completes when the host calls bindingPlayer with the new
 * players.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mobile.myeye.media.XMMediaPlayer;
import com.mobile.myeye.xinterface.MultiWinClickListener;
import com.mobile.myeye.xinterface.OnPageChangeListener;

/**
 * The play windows: a grid of 1, 4, 9 or 16 FrameLayouts, window i for player i. A tap selects a
 * window (a window without a player reports OnClickEvents), a double tap toggles between the grid
 * and the selected window alone, and a horizontal fling pages: in single-window view to the
 * neighbouring player of the group, past the group's edge (or in the grid) to the previous or
 * next group through OnLoadNextGroupListener.
 */
public class NewMultiWinLayout extends FrameLayout {
    private FrameLayout[] mWnds = new FrameLayout[0];
    private XMMediaPlayer[] mPlayers = new XMMediaPlayer[0];
    /**
     * Index of the selected window, kept within the bound players by bindingPlayer.
     */
    private int mSelected;
    /**
     * Selection to apply at the next bindingPlayer, set when a fling asks for another group; -1
     * means none.
     */
    private int mPendingSelected = -1;
    private boolean mSingle;
    /**
     * Window under the last ACTION_DOWN, or the selected one when the press hit no visible window.
     */
    private int mTouchWnd;
    private MultiWinClickListener mClickListener;
    private OnLoadNextGroupListener mLoadNextListener;
    private OnMultiWndListener mWndListener;
    private OnPageChangeListener mPageListener;
    private final GestureDetector mGesture;

    public NewMultiWinLayout(Context context) {
        this(context, null);
    }

    public NewMultiWinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleTapWnd(e);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 != null && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
                    page(e2.getX() < e1.getX());
                }
                return true;
            }
        });
        setViewCount(1);
    }

    public void setViewCount(int n) {
        // The same count keeps the windows, the selection and the single view; any other count
        // rebuilds the windows and resets all three.
        if (n == mWnds.length) {
            return;
        }
        removeAllViews();
        mWnds = new FrameLayout[n];
        for (int i = 0; i < n; i++) {
            mWnds[i] = new FrameLayout(getContext());
            mWnds[i].setId(View.generateViewId());
            addView(mWnds[i]);
        }
        mSelected = 0;
        mPendingSelected = -1;
        mSingle = false;
        refresh();
    }

    public void bindingPlayer(XMMediaPlayer[] players) {
        mPlayers = players;
        if (mPendingSelected >= 0) {
            mSelected = mPendingSelected;
            mPendingSelected = -1;
        }
        // Clamps to the new group: for example, 2 players with mSelected 3 give 1, and an empty
        // array gives 0.
        mSelected = Math.max(0, Math.min(mSelected, players.length - 1));
        refresh();
    }

    public int getSelectedId() {
        return mSelected;
    }

    /** A fling can page when players are bound. */
    public boolean isCanFling() {
        return mPlayers.length > 0;
    }

    public boolean isSingleWnd() {
        return mSingle || mWnds.length == 1;
    }

    public void setMultiWinClickListener(MultiWinClickListener l) {
        mClickListener = l;
    }

    public void setOnLoadNextGroupListener(OnLoadNextGroupListener l) {
        mLoadNextListener = l;
    }

    public void setOnMultiWndListener(OnMultiWndListener l) {
        mWndListener = l;
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        mPageListener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // This default covers touches in the leftover pixels that integer division leaves to
            // the right of and below the grid.
            mTouchWnd = mSelected;
            for (int i = 0; i < mWnds.length; i++) {
                View w = mWnds[i];
                if (w.getVisibility() == VISIBLE && ev.getX() >= w.getLeft() && ev.getX() < w.getRight()
                        && ev.getY() >= w.getTop() && ev.getY() < w.getBottom()) {
                    mTouchWnd = i;
                }
            }
        }
        super.dispatchTouchEvent(ev);
        // The children's result is ignored; onDown returning true keeps the detector receiving the
        // whole gesture.
        return mGesture.onTouchEvent(ev);
    }

    private void onTap(MotionEvent e) {
        // With 4 windows and 2 players, a tap on window 2 or 3 hits an empty window and only
        // reports OnClickEvents.
        if (mTouchWnd >= mPlayers.length) {
            if (mClickListener != null) mClickListener.OnClickEvents();
            return;
        }
        select(mTouchWnd);
        if (mClickListener != null) mClickListener.onSingleTapConfirmed(mWnds[mTouchWnd], e);
    }

    private void onDoubleTapWnd(MotionEvent e) {
        if (mTouchWnd >= mPlayers.length) {
            return;
        }
        select(mTouchWnd);
        // With a single window there is no grid to toggle, so only the selection and the click
        // callback happen.
        if (mWnds.length > 1) {
            mSingle = !mSingle;
            refresh();
            if (mWndListener != null) mWndListener.onSingleWnd(mSelected, mSingle);
        }
        if (mClickListener != null) mClickListener.onDoubleTap(mWnds[mSelected], e);
    }

    private void select(int wnd) {
        if (wnd == mSelected) {
            return;
        }
        int old = mSelected;
        mSelected = wnd;
        refresh();
        if (mWndListener != null) {
            // Runs after refresh has redrawn the borders; the new window is reported before the
            // old one is deselected.
            mWndListener.onSelectedWnd(wnd, true);
            mWndListener.onSelectedWnd(old, false);
        }
    }

    private void page(boolean next) {
        // next is true for a leftward fling. For example, selected window 3 with 4 players in
        // single view gives target 4, which is past the edge.
        int target = mSelected + (next ? 1 : -1);
        // Only a real single view pages within the group. With one window mSingle stays false, so
        // every fling asks for another group.
        if (mSingle && target >= 0 && target < mPlayers.length) {
            int old = mSelected;
            mSelected = target;
            refresh();
            if (mPageListener != null) mPageListener.onPageScrollStateChanged(old, target);
            return;
        }
        if (mLoadNextListener != null && mPlayers.length > 0) {
            // The next group starts at its first window; going back in single view ends at its last.
            mPendingSelected = next || !mSingle ? 0 : mWnds.length - 1;
            // The edge player is passed: the last one with state 1 for next, and the first one
            // with state 0 for previous.
            mLoadNextListener.onLoadNextGroup(mPlayers[next ? mPlayers.length - 1 : 0], next ? 1 : 0, mWnds.length);
        }
    }

    private void refresh() {
        for (int i = 0; i < mWnds.length; i++) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFF202020);
            // Only the selected window is blue; its border is 4 px when there are several windows
            // and 1 px when there is just one.
            bg.setStroke(i == mSelected && mWnds.length > 1 ? 4 : 1, i == mSelected ? 0xFF1E88E5 : 0xFF555555);
            mWnds[i].setBackground(bg);
            // In single view every other window is GONE, so it neither draws nor matches a press
            // in dispatchTouchEvent.
            mWnds[i].setVisibility(!mSingle || i == mSelected ? VISIBLE : GONE);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(w, h);
        // ceil(sqrt(n)) gives 1, 2, 3 or 4 columns for 1, 4, 9 or 16 windows, with as many rows; 9
        // windows in a 1080 by 720 view are 360 by 240 each.
        int cols = isSingleWnd() ? 1 : (int) Math.ceil(Math.sqrt(mWnds.length));
        for (FrameLayout wnd : mWnds) {
            wnd.measure(MeasureSpec.makeMeasureSpec(w / cols, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h / cols, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = isSingleWnd() ? 1 : (int) Math.ceil(Math.sqrt(mWnds.length));
        int cw = (r - l) / cols, ch = (b - t) / cols;
        for (int i = 0; i < mWnds.length; i++) {
            // In single view every window is placed at cell 0 at full size; only the selected one
            // is visible.
            int cell = isSingleWnd() ? 0 : i;
            int x = cell % cols * cw, y = cell / cols * ch;
            mWnds[i].layout(x, y, x + cw, y + ch);
        }
    }

    public interface OnLoadNextGroupListener {
        void onLoadNextGroup(XMMediaPlayer player, int state, int wndCount);
    }

    public interface OnMultiWndListener {
        boolean onSelectedWnd(int wnd, boolean selected);

        void onSingleWnd(int wnd, boolean single);
    }
}
