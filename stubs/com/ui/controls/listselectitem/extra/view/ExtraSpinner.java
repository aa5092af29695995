/*
 * Working replacement for the maker's UI library control ExtraSpinner: a vertical list of
 * choices (names with values); the chosen value is highlighted and a click reports position,
 * name and value.
 */
package com.ui.controls.listselectitem.extra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExtraSpinner<T> extends LinearLayout {
    private T[] mValues;
    private OnExtraSpinnerItemListener<T> mListener;

    public ExtraSpinner(Context ctx) {
        this(ctx, null);
    }

    public ExtraSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
    }

    public void initData(String[] names, T[] values) {
        removeAllViews();
        mValues = values;
        for (int i = 0; i < names.length; i++) {
            final int pos = i;
            final TextView tv = new TextView(getContext());
            tv.setText(names[i]);
            tv.setPadding(32, 24, 32, 24);
            tv.setOnClickListener(v -> {
                setValue(mValues[pos]);
                if (mListener != null) mListener.onItemClick(pos, tv.getText().toString(), mValues[pos]);
            });
            addView(tv);
        }
    }

    public void setValue(T v) {
        for (int i = 0; i < getChildCount(); i++) {
            boolean sel = mValues[i] == null ? v == null : mValues[i].equals(v);
            ((TextView) getChildAt(i)).setTextColor(sel ? 0xFF1E88E5 : 0xFF333333);
        }
    }

    public void setOnExtraSpinnerItemListener(OnExtraSpinnerItemListener<T> l) {
        mListener = l;
    }

    public interface OnExtraSpinnerItemListener<T> {
        void onItemClick(int position, String text, T value);
    }
}
