/*
 * Working replacement for the maker's UI library control ListSelectItem: a settings row with a
 * title on the left (the layout's android:text or tag) and a value text on the right.
 */
package com.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListSelectItem extends LinearLayout {
    private final TextView mRight;

    public ListSelectItem(Context context) {
        this(context, null);
    }

    public ListSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(32, 24, 32, 24);
        setClickable(true);
        TextView title = new TextView(context);
        if (attrs != null) {
            String ns = "http://schemas.android.com/apk/res/android";
            int res = attrs.getAttributeResourceValue(ns, "text", 0);
            title.setText(res != 0 ? context.getText(res) : attrs.getAttributeValue(ns, "text"));
        }
        title.setTextColor(0xFF333333);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRight = new TextView(context);
        mRight.setTextColor(0xFF999999);
        mRight.setGravity(Gravity.END);
        addView(mRight, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setRightText(String t) {
        mRight.setText(t);
    }
}
