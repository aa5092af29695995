/*
 * Playback callbacks and queries; only isUnNormalPlay has a default, which returns false.
 */
package com.mobile.myeye.xinterface;

public interface OnNetPlayBackListener {
    void onSeekToTime(Class<?> cls, int secOfDay);
    void onLive(boolean isLive);
    boolean isSortFileShow();
    boolean isSeekToFirstPlay();
    boolean isSeekToLastPlay();
    default boolean isUnNormalPlay() { return false; }
}
