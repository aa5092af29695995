/*
 * Reserves a 1 px gap after each child in getItemOffsets and fills it in onDraw with a light grey
 * Paint, so rows or columns are separated without shrinking the items.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A 1 px grey line after each row (orientation 1, vertical) or each column (0, horizontal). */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean mVertical;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context ctx, int orientation) {
        // Any value other than 1, such as 0, selects the horizontal layout.
        mVertical = orientation == 1;
        mPaint.setColor(0xFFDDDDDD);
    }

    @Override
    public void getItemOffsets(@NonNull Rect out, @NonNull View v, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        out.set(0, 0, mVertical ? 0 : 1, mVertical ? 1 : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited, so dividers are drawn just for the items on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (mVertical) {
                // The rectangle spans the child's width and covers the pixel just below its bottom
                // edge, which is the gap reserved in getItemOffsets.
                c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + 1, mPaint);
            } else {
                c.drawRect(v.getRight(), v.getTop(), v.getRight() + 1, v.getBottom(), mPaint);
            }
        }
    }
}
