/*
 * Turns one day's per-minute record types into timeline cells for playback by time, and keeps the
 * current play position and the total play time. setData builds mList from the data,
 * changeInterval rebuilds it with a new cell width, and getLastFileTime scans the same data from
 * the end of the day.
 */
package com.mobile.myeye.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline data of one day for playback by time. The day's record data is a char[24][60]
 * (hour, minute) of record types, 0 meaning no record. mList holds one cell per mTimeUnit
 * minutes (a char[] of that many minutes), with mCount / 2 empty cells (null) at both ends so
 * that the time under the centre cursor is the scroll offset.
 */
public class PlayBackByTimeModel {
    public List<Object> mList = new ArrayList<>();
    public boolean hasRecordData;
    public int mMinutes;
    public int mSecond;
    public int mCount = 6;
    public int mTimeUnit = 10;
    private char[][] mData;
    private int mTotalTime;

    public void changeInterval(int interval) {
        mTimeUnit = interval;
        if (mData != null) {
            setData(mData);
        }
    }

    public void clearData() {
        mList.clear();
        mData = null;
    }

    public void clearPlayTimes() {
        mTotalTime = 0;
    }

    public char[][] getDataNoRecord() {
        return new char[24][60];
    }

    /**
     * Seconds of the day at the end of the last recorded minute, or 0 without records.
     */
    public int getLastFileTime() {
        if (mData == null) return 0;
        for (int m = 24 * 60 - 1; m >= 0; m--) {
            // Minute m is hour m/60 and minute m%60. For example, a last record at 23:59 gives
            // 1439*60+59 = 86399.
            if (mData[m / 60][m % 60] != 0) {
                return m * 60 + 59;
            }
        }
        return 0;
    }

    public int getTimes() {
        return mMinutes * 60 + mSecond;
    }

    public long getTotalTime() {
        return mTotalTime;
    }

    public void setData(char[][] data) {
        mData = data;
        mList.clear();
        // With mCount 6, three null cells come before the day's cells and three come after them.
        for (int i = 0; i < mCount / 2; i++) {
            mList.add(null);
        }
        // A unit of 10 gives 144 cells. With a unit that does not divide 1440, the inner bound
        // stops at minute 1439 and the last cell's remaining minutes stay 0.
        for (int start = 0; start < 24 * 60; start += mTimeUnit) {
            char[] cell = new char[mTimeUnit];
            for (int m = 0; m < mTimeUnit && start + m < 24 * 60; m++) {
                cell[m] = data[(start + m) / 60][(start + m) % 60];
            }
            mList.add(cell);
        }
        for (int i = 0; i < mCount / 2; i++) {
            mList.add(null);
        }
    }

    public void setTotalTime(int time) {
        mTotalTime = time;
    }
}
