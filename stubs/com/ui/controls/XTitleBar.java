/*
 * Working replacement for the maker's UI library control XTitleBar: a title bar with a back
 * button (id left_ib), a centred title (the layout's android:text until set) and a right text
 * and icon button.
 */
package com.ui.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.myeye.R;

public class XTitleBar extends RelativeLayout {
    private OnLeftClickListener mLeftClick;
    private final TextView mTitle;
    private final TextView mRightTv;
    private final ImageView mRightIv;

    public XTitleBar(Context context) {
        this(context, null);
    }

    public XTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF1E88E5);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        // With a left listener the back button calls it; otherwise its own click listener (the
        // activity's listen-all) or the activity as View.OnClickListener gets the click.
        ImageButton left = new ImageButton(context) {
            @Override
            public boolean performClick() {
                if (mLeftClick != null) {
                    mLeftClick.onLeftclick();
                    return true;
                }
                if (!hasOnClickListeners() && getContext() instanceof OnClickListener) {
                    ((OnClickListener) getContext()).onClick(this);
                    return true;
                }
                return super.performClick();
            }
        };
        left.setId(R.id.left_ib);
        left.setImageResource(android.R.drawable.ic_media_previous);
        left.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(left, lp);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(18);
        mTitle.setGravity(Gravity.CENTER);
        if (attrs != null) {
            String ns = "http://schemas.android.com/apk/res/android";
            int res = attrs.getAttributeResourceValue(ns, "text", 0);
            mTitle.setText(res != 0 ? context.getText(res) : attrs.getAttributeValue(ns, "text"));
        }
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitle, lp);

        mRightTv = new TextView(context);
        mRightTv.setTextColor(Color.WHITE);
        mRightTv.setGravity(Gravity.CENTER);
        mRightTv.setPadding(24, 24, 24, 24);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(mRightTv, lp);

        mRightIv = new ImageView(context);
        mRightIv.setImageResource(android.R.drawable.ic_menu_more);
        mRightIv.setVisibility(GONE);
        addView(mRightIv, new LayoutParams(lp));
    }

    public void setLeftClick(OnLeftClickListener l) {
        mLeftClick = l;
    }

    public void setRightIvClick(final OnRightClickListener l) {
        mRightIv.setVisibility(l == null ? GONE : VISIBLE);
        mRightIv.setOnClickListener(l == null ? null : v -> l.onRightClick());
    }

    public void setRightTvClick(final OnRightClickListener l) {
        mRightTv.setOnClickListener(l == null ? null : v -> l.onRightClick());
    }

    public void setRightTitleText(String t) {
        mRightTv.setText(t);
    }

    public void setTitleText(String t) {
        mTitle.setText(t);
    }

    public interface OnLeftClickListener {
        void onLeftclick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }
}
