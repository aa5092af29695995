/*
 * Working replacement for the maker's UI library control BubbleSeekBar: a progress bar (0-100)
 * with a bubble showing the value, drawn grey when disabled.
 */
package com.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BubbleSeekBar extends View {
    private int mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(48);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(24);
    }

    public void setProgress(int p) {
        mProgress = Math.max(0, Math.min(100, p));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.7f, x = getWidth() * mProgress / 100f;
        mPaint.setColor(0xFFCCCCCC);
        canvas.drawRect(0, y - 2, getWidth(), y + 2, mPaint);
        mPaint.setColor(isEnabled() ? 0xFF1E88E5 : 0xFF999999);
        canvas.drawRect(0, y - 2, x, y + 2, mPaint);
        canvas.drawCircle(x, y, 8, mPaint);
        canvas.drawText(String.valueOf(mProgress), x, y - 14, mPaint);
    }
}
