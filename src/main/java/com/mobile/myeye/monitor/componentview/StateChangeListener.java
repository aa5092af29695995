/*
 * Declares only the two calls; the host decides how the dialog looks.
 */
package com.mobile.myeye.monitor.componentview;

/**
 * Lets a settings panel show and hide the host's wait dialog.
 */
public interface StateChangeListener {
    void showWaitDialog();

    void dismissDialog();
}
