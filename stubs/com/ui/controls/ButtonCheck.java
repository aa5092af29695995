/*
 * Working replacement for the maker's UI library control ButtonCheck: a two-state image button
 * (value 0 or 1, shown as selected) with an optional text under it. A click asks the listener
 * with the current state; the state flips only when the listener returns true. Without a
 * listener it takes no clicks, so its parent row gets them.
 */
package com.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ButtonCheck extends ImageView {
    private int mValue;
    private String mBottomText;
    private OnButtonClickListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ButtonCheck(Context context) {
        this(context, null);
    }

    public ButtonCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumWidth(48);
        setMinimumHeight(48);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setBtnValue(0);
        String text = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        if (text != null) {
            setBottomText(text);
        }
    }

    public void setBottomText(String t) {
        mBottomText = t;
        setPadding(0, 0, 0, (int) (mPaint.getTextSize() * 1.5f));
    }

    public void setBtnValue(int v) {
        mValue = v;
        setSelected(v != 0);
        setBackgroundColor(v != 0 ? 0xFF90CAF9 : Color.TRANSPARENT);
    }

    public void setOnButtonClick(OnButtonClickListener l) {
        mListener = l;
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        boolean checked = mValue != 0;
        if (mListener != null && mListener.onButtonClick(this, checked)) {
            setBtnValue(checked ? 0 : 1);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBottomText != null) {
            mPaint.setColor(mValue != 0 ? 0xFF1E88E5 : 0xFF333333);
            canvas.drawText(mBottomText, getWidth() / 2f, getHeight() - mPaint.descent(), mPaint);
        }
    }

    public interface OnButtonClickListener {
        boolean onButtonClick(ButtonCheck button, boolean isChecked);
    }
}
