/*
 * Creates the view for the month at a given month offset.
 */
package com.mobile.myeye.xinterface;

import android.view.View;

public interface ViewFactory {
    View makeView(int offsetMonth);
}
