/*
 * One callback, given the window index before and after paging.
 */
package com.mobile.myeye.xinterface;

/** NewMultiWinLayout paged from window oldIndex to newIndex in single-window view. */
public interface OnPageChangeListener {
    void onPageScrollStateChanged(int oldIndex, int newIndex);
}
