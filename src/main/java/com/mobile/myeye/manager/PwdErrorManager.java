/*
 * Declares only the callback used to resend a request, given its seq and device id.
 */
package com.mobile.myeye.manager;

/** Holds the listener of screens that ask a device again once its password was re-entered. */
public class PwdErrorManager {
    public interface OnRepeatSendMsgListener {
        void onSendMsg(int seq, String devId);
    }
}
