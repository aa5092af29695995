/*
 * Reports a play state for one player index and channel.
 */
package com.mobile.myeye.xinterface;

public interface OnPlayStateListener {
    void onState(int playerIdx, int chn, int state);
}
