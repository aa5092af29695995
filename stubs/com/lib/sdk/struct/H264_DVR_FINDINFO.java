// Working replacement for the SDK's record-search struct.
package com.lib.sdk.struct;

/** Working replacement for the SDK's record-search struct (see com.basic.G for the layout). */
public class H264_DVR_FINDINFO {
    public int st_0_nChannelN0;
    public H264_DVR_FINDINFO.Time st_2_startTime = new Time();
    public int st_6_StreamType;

    public static class Time {
        public int st_0_dwYear;
        public int st_1_dwMonth;
        public int st_2_dwDay;
    }
}
