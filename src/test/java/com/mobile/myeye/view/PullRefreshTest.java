/*
 * Drives MyExpandableListView with synthetic drags and records its listener callbacks. Across a
 * short pull, a long pull, a repeat while refreshing, and a pull after refresh is disabled,
 * exactly one refresh and no load-more must fire.
 */
package com.mobile.myeye.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshTest {
    private final List<String> events = new ArrayList<>();

    private static void pull(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, (int) dy}, {MotionEvent.ACTION_UP, (int) dy}}) {
            // All three events share time t and x = 50; y starts at 10 and the move and up events
            // sit dy lower.
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 50, 10 + step[1], 0);
            v.onTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void pullPastThresholdRefreshesOnceUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyExpandableListView list = new MyExpandableListView(activity);
        list.setXListViewListener(new MyExpandableListView.IXListViewListener() {
            public void onRefresh() { events.add("refresh"); }
            public void onLoadMore() { events.add("more"); }
        });
        pull(list, 100);   // too short: springs back
        pull(list, 400);
        pull(list, 400);   // still refreshing: ignored
        list.stopRefresh();
        list.setPullRefreshEnable(false);
        pull(list, 400);
        // Only the first long pull may refresh, and no load-more may fire.
        assertEquals("[refresh]", events.toString());
    }
}
