/*
 * Working replacement for the maker's UI library control SquareProgressBar: only its speed-play
 * listener type is used (handed on by PlayBackByFileFragment); the view itself is a plain View.
 */
package com.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SquareProgressBar extends View {
    public SquareProgressBar(Context context) {
        super(context);
    }

    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSpeedPlayBtnClickListener {
    }
}
