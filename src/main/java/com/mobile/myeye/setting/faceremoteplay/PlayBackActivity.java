/*
 * showFileMenu accepts show and hide requests alike and ignores both, so callers need no checks
 * before calling it.
 */
package com.mobile.myeye.setting.faceremoteplay;

import androidx.fragment.app.FragmentActivity;

/**
 * Host of the record file strip, whose long press asks it to show its file menu and whose file
 * operations close it again. This host has no menu of its own, so the requests change nothing.
 */
public class PlayBackActivity extends FragmentActivity {

    public void showFileMenu(boolean show) {
    }
}
