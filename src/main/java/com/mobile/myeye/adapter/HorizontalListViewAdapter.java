/*
 * Draws the cells of a horizontal playback timeline, each cell covering mTimeUnit minutes. getView
 * sizes every cell to an equal share of the screen, hands it its minute array and its start
 * minute, and CellView.onDraw paints one bar per minute that has a record, then a tick and a time
 * label. onUpdate swaps the list, cell count and unit together; it does not notify the list, so
 * the caller must call notifyDataSetChanged afterwards.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Cells of the playback timeline. Each non-null item is a char[] of record types, one per minute
 * of the cell (0 none, 1 normal, other values alarm records); null items are the blank cells at
 * both ends. A cell is screenWidth / count pixels wide and is labelled with its start time.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
    private final Context mContext;
    private List<?> mList;
    private final int mScreenWidth;
    /**
     * Number of cells across the screen: it sets the cell width and the index of the cell that
     * starts at minute 0. It must not be zero, since getView divides by it.
     */
    private int mCount;
    private int mTimeUnit;
    private final boolean mIsCloud;

    /**
     * isCloud only chooses the bar colour of normal records in CellView.
     */
    public HorizontalListViewAdapter(Context ctx, List<?> list, int screenWidth, int count, int timeUnit, boolean isCloud) {
        mContext = ctx;
        mList = list;
        mScreenWidth = screenWidth;
        mCount = count;
        mTimeUnit = timeUnit;
        mIsCloud = isCloud;
    }

    /**
     * Also changes the cell width and the minute each position starts at, because getView derives
     * both from count and timeUnit.
     */
    public void onUpdate(List<?> list, int count, int timeUnit) {
        mList = list;
        mCount = count;
        mTimeUnit = timeUnit;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is a CellView; any other view is replaced.
        CellView view = convertView instanceof CellView ? (CellView) convertView : new CellView(mContext);
        // Set on every call, not only on creation, because onUpdate can change the count. Example:
        // width 1080 with 4 cells gives 270 px; integer division drops any remainder.
        view.setLayoutParams(new AbsListView.LayoutParams(mScreenWidth / mCount, ViewGroup.LayoutParams.MATCH_PARENT));
        // A null item leaves mMinutes null, and onDraw then draws nothing.
        view.mMinutes = (char[]) mList.get(position);
        // Cell mCount / 2 starts at minute 0. Example: count 4 and unit 60 make position 2 start
        // at 0 (00:00), position 3 at 60 (01:00) and position 0 at -120.
        view.mStartMinute = (position - mCount / 2) * mTimeUnit;
        view.invalidate();
        return view;
    }

    private class CellView extends View {
        char[] mMinutes;
        int mStartMinute;
        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CellView(Context context) {
            super(context);
            mPaint.setTextSize(24);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Blank cells return here, so they draw no bars, tick or label, and their negative
            // start minutes are never printed.
            if (mMinutes == null) return;
            int w = getWidth();
            int h = getHeight();
            // Pixels per minute, kept as a float so the bars fill the whole cell. Example: 270 px
            // over 60 minutes is 4.5 px each.
            float per = (float) w / mMinutes.length;
            for (int i = 0; i < mMinutes.length; i++) {
                if (mMinutes[i] == 0) continue;
                // Normal records (1) use one colour for cloud data and another for device data;
                // every other non-zero type uses the alarm colour.
                int color = mMinutes[i] == 1 ? (mIsCloud ? 0xff3cb371 : 0xff4a90e2) : 0xffe94b3c;
                mPaint.setColor(color);
                // Bars fill the lower two thirds; the top third is left for the tick and the
                // label.
                canvas.drawRect(i * per, h / 3f, (i + 1) * per, h, mPaint);
            }
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(0, 0, 0, h / 3f, mPaint);
            // Cells starting at or after minute 1440, the end of the day, show no label.
            if (mStartMinute < 24 * 60) {
                canvas.drawText(String.format("%02d:%02d", mStartMinute / 60, mStartMinute % 60), 4, h / 3f - 4, mPaint);
            }
        }
    }
}
