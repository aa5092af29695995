/*
 * Working replacement for the maker's UI library control ImageTextView: an image (a bitmap or a
 * resource) filling the view, with a text line across its bottom.
 */
package com.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class ImageTextView extends View {
    private Drawable mImage;
    private String mText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(24);
    }

    public void setImageBitmap(Bitmap b) {
        mImage = b == null ? null : new BitmapDrawable(getResources(), b);
        invalidate();
    }

    public void setImageResource(int res) {
        mImage = getContext().getDrawable(res);
        invalidate();
    }

    public void setText(String t) {
        mText = t;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mImage != null) {
            mImage.setBounds(0, 0, getWidth(), getHeight());
            mImage.draw(canvas);
        }
        if (mText != null) {
            mPaint.setColor(0x99000000);
            canvas.drawRect(0, getHeight() - 32, getWidth(), getHeight(), mPaint);
            mPaint.setColor(0xFFFFFFFF);
            canvas.drawText(mText, getWidth() / 2f, getHeight() - 8, mPaint);
        }
    }
}
