/*
 * Time callbacks between a settings panel and its host; isStart tells whether the start time or
 * the end time is meant.
 */
package com.mobile.myeye.monitor.componentview;

/**
 * updateTime asks the host to pick a time; setTime hands the picked time back.
 */
public interface TimeSettingListener {
    void updateTime(int hour, int minute, boolean isStart);

    void setTime(int hour, int minute, boolean isStart);
}
