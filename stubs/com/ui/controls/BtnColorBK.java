/*
 * Working replacement for the maker's UI library control BtnColorBK: a button whose background
 * colour shows its selected state.
 */
package com.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BtnColorBK extends Button {
    public BtnColorBK(Context context) {
        this(context, null);
    }

    public BtnColorBK(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected ? 0xFF1E88E5 : 0xFFE0E0E0);
        setTextColor(selected ? 0xFFFFFFFF : 0xFF333333);
    }
}
