/*
 * Two click callbacks: by position with a state, or by view.
 */
package com.mobile.myeye.xinterface;

import android.view.View;

public interface XMOnClickListener {
    void onClick(int position, int state);
    void onClick(View v, int position);
}
