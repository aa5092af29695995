// Working replacement for the SDK's record-file struct.
package com.lib.sdk.struct;

import com.basic.G;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Working replacement for the SDK's record-file struct (see com.basic.G for the layout):
 * channel, size in KB, file name, begin and end time; the other fields are the app's row state.
 */
public class H264_DVR_FILE_DATA implements Serializable {
    public int st_0_ch;
    public int st_1_size;
    public byte[] st_2_fileName = new byte[128];
    public H264_DVR_FILE_DATA.SystemTime st_3_beginTime = new SystemTime();
    public H264_DVR_FILE_DATA.SystemTime st_4_endTime = new SystemTime();
    public int downloadType;
    public boolean isChecked;
    public double currentPos;

    /** Begin time as seconds of the day. */
    public long getLongStartTime() {
        return st_3_beginTime.st_3_hour * 3600L + st_3_beginTime.st_4_minute * 60L + st_3_beginTime.st_5_second;
    }

    public String getFileName() {
        return G.ToString(st_2_fileName);
    }

    public String getStartTimeOfDay() {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d",
                st_3_beginTime.st_3_hour, st_3_beginTime.st_4_minute, st_3_beginTime.st_5_second);
    }

    @Override
    public String toString() {
        return getFileName();
    }

    public static class SystemTime implements Serializable {
        public int st_0_year;
        public int st_1_month;
        public int st_2_day;
        public int st_3_hour;
        public int st_4_minute;
        public int st_5_second;

        /** The time as a Date in the phone's time zone (p is unused). */
        public Date getTime(int p) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(st_0_year, st_1_month - 1, st_2_day, st_3_hour, st_4_minute, st_5_second);
            return c.getTime();
        }

        @Override
        public String toString() {
            return String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d",
                    st_0_year, st_1_month, st_2_day, st_3_hour, st_4_minute, st_5_second);
        }
    }
}
