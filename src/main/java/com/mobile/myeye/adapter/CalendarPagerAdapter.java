/*
 * Reports Integer.MAX_VALUE pages so swiping feels endless, and maps each page position to a month
 * offset from MIDDLE for the factory. The pages are the factory's views themselves, added on
 * instantiate and removed on destroy.
 */
package com.mobile.myeye.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.mobile.myeye.xinterface.ViewFactory;

/**
 * Endless month pages: page 1073741823 is the start month, and each page's view comes from the
 * factory with its month offset.
 */
public class CalendarPagerAdapter extends PagerAdapter {
    /**
     * Half of getCount() by integer division, leaving room in both directions. Position 1073741825
     * gives offset +2, and 1073741822 gives -1.
     */
    private static final int MIDDLE = 1073741823;
    private final ViewFactory mFactory;

    public CalendarPagerAdapter(ViewFactory factory) {
        mFactory = factory;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mFactory.makeView(position - MIDDLE);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
