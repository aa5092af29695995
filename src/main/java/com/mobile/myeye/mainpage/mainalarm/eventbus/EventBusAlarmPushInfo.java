/*
 * Holds a device serial and a has-new flag, both set once in the constructor and final.
 */
package com.mobile.myeye.mainpage.mainalarm.eventbus;

/** Posted when an alarm push arrives for a device: whether it has a new message. */
public class EventBusAlarmPushInfo {
    private final String mSn;
    private final boolean mHasNew;

    public EventBusAlarmPushInfo(String sn, boolean hasNew) {
        mSn = sn;
        mHasNew = hasNew;
    }

}
