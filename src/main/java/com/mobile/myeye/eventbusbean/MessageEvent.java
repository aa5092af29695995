/*
 * Immutable event that carries only an integer id for subscribers to switch on.
 */
package com.mobile.myeye.eventbusbean;

/** An EventBus message carrying only its id. */
public class MessageEvent {
    private final int mId;

    public MessageEvent(int id) {
        mId = id;
    }

    public int getMessageId() {
        return mId;
    }
}
