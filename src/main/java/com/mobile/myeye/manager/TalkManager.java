/*
 * Declares only the callback interface through which talk state reaches the sound buttons.
 */
package com.mobile.myeye.manager;

/**
 * Two-way talk with a device. MonitorPlayer holds the talk; this carries its button callbacks.
 */
public class TalkManager {

    public interface OnTalkButtonListener {
        /** The talk state changed, so the sound buttons are redrawn. */
        void onUpdateUI();

        boolean isPressed();
    }
}
