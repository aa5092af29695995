/*
 * Robolectric tests that give the two custom widgets fixed sizes and synthetic touch gestures,
 * then check child layout and the order of listener callbacks. Every callback appends a line to
 * events, so one string comparison checks the whole sequence. touch times its events from the
 * shared clock t, which tests push forward between gestures; size measures and lays out a view
 * that is never attached to a window.
 */
package com.mobile.myeye.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.myeye.media.XMMediaPlayer;
import com.mobile.myeye.xinterface.MultiWinClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /**
     * Down time of the current gesture; each event is stamped t plus its offset, so adding 1000
     * keeps a new gesture well apart from the last one.
     */
    private long t = SystemClock.uptimeMillis();

    private void touch(View v, int action, float x, float y, long at) {
        // Recycled after dispatch, because obtain takes events from a shared pool.
        MotionEvent e = MotionEvent.obtain(t, t + at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void size(View v, int w, int h) {
        // EXACTLY specs force the given size; layout at the origin then sets the child bounds that
        // getWidth and getLeft read.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void multiWinGridSelectsTogglesSingleAndPagesToNextGroup() {
        NewMultiWinLayout wnds = new NewMultiWinLayout(activity);
        wnds.setViewCount(9);
        size(wnds, 300, 300);
        assertEquals(9, wnds.getChildCount());
        // A 3 by 3 grid: 300 / 3 = 100 px per window.
        assertEquals(100, wnds.getChildAt(8).getWidth());
        wnds.setViewCount(4);
        XMMediaPlayer[] players = new XMMediaPlayer[4];
        wnds.bindingPlayer(players);
        wnds.setOnMultiWndListener(new NewMultiWinLayout.OnMultiWndListener() {
            public boolean onSelectedWnd(int wnd, boolean selected) { events.add("select " + wnd + " " + selected); return false; }
            public void onSingleWnd(int wnd, boolean single) { events.add("single " + wnd + " " + single); }
        });
        wnds.setMultiWinClickListener(new MultiWinClickListener() {
            public boolean onSingleTapConfirmed(View v, MotionEvent e) { events.add("tap"); return false; }
            public boolean onDoubleTap(View v, MotionEvent e) { events.add("double"); return false; }
            public void OnClickEvents() { events.add("empty"); }
        });
        wnds.setOnLoadNextGroupListener((player, state, count) -> events.add("group " + state + " " + count + " " + (player == players[3])));
        size(wnds, 400, 400);
        assertEquals(4, wnds.getChildCount());
        // A 2 by 2 grid of 200 px cells, so window 3 starts at x = 200 and the tap at (300, 300)
        // lands in it.
        assertEquals(200, wnds.getChildAt(3).getLeft());

        // Tap on the bottom-right window selects it.
        touch(wnds, MotionEvent.ACTION_DOWN, 300, 300, 0);
        touch(wnds, MotionEvent.ACTION_UP, 300, 300, 10);
        // Runs the callbacks the widget posted with a delay before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, wnds.getSelectedId());
        // A double tap shows it alone, full size.
        t += 1000;
        touch(wnds, MotionEvent.ACTION_DOWN, 300, 300, 0);
        touch(wnds, MotionEvent.ACTION_UP, 300, 300, 10);
        // The second down comes 90 ms after the first up, inside Android's standard 300 ms
        // double-tap timeout.
        touch(wnds, MotionEvent.ACTION_DOWN, 300, 300, 100);
        touch(wnds, MotionEvent.ACTION_UP, 300, 300, 110);
        assertTrue(wnds.isSingleWnd());
        size(wnds, 400, 400);
        assertEquals(400, wnds.getChildAt(3).getWidth());
        // A fling to the left past the last window asks for the next group of four.
        t += 1000;
        touch(wnds, MotionEvent.ACTION_DOWN, 350, 200, 0);
        touch(wnds, MotionEvent.ACTION_MOVE, 200, 200, 20);
        // 300 px left in 40 ms, about 7500 px/s: a fling.
        touch(wnds, MotionEvent.ACTION_UP, 50, 200, 40);
        // Selecting window 3 also clears window 0, and the fling's next-group request comes last.
        assertEquals("[select 3 true, select 0 false, tap, single 3 true, double, group 1 4 true]", events.toString());
        wnds.setViewCount(16);
        size(wnds, 400, 400);
        assertEquals(16, wnds.getChildCount());
        // A 4 by 4 grid: 400 / 4 = 100 px.
        assertEquals(100, wnds.getChildAt(15).getHeight());
    }

    @Test
    public void timelineDragGivesFirstCellAndOffset() {
        HorizontalListView list = new HorizontalListView(activity, null);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int pos, View convert, ViewGroup parent) {
                TextView v = new TextView(activity);
                v.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
                return v;
            }
        };
        // Ten items of 100 px each, set by getView's layout params, give 1000 px of content.
        for (int i = 0; i < 10; i++) adapter.add("" + i);
        list.setAdapter(adapter);
        list.setOnScrollListener(new HorizontalListView.OnScrollListener() {
            public void onScrolled() { events.add("scrolled"); }
            public void OnFingerGoScreen() { events.add("up"); }
            public void OnFingerMove() { events.add("move"); }
            public void OnDown() { events.add("down"); }
            public void OnFling(boolean direction) { events.add("fling"); }
            public void onCancel() { events.add("cancel"); }
        });
        size(list, 300, 50);
        list.scrollTo(250);
        // Offset 250 lies in item 2 (200 to 299), whose left edge is 250 - 200 = 50 px off screen.
        assertEquals(2, list.getFirstVisiblePosition());
        assertEquals(-50, list.getChildAt(0).getLeft());
        touch(list, MotionEvent.ACTION_DOWN, 200, 20, 0);
        // Dragging 100 px left moves the offset from 250 to 350, inside item 3; the finger then
        // rests until up, so no fling is expected.
        touch(list, MotionEvent.ACTION_MOVE, 100, 20, 1000);
        touch(list, MotionEvent.ACTION_UP, 100, 20, 2000);
        assertEquals(3, list.getFirstVisiblePosition());
        assertEquals("[down, scrolled, move, up]", events.toString());
        list.scrollTo(5000);
        // The offset stops at 1000 - 300 = 700, the end of the content, which makes item 7 the
        // first visible item.
        assertEquals(7, list.getFirstVisiblePosition());
    }
}
