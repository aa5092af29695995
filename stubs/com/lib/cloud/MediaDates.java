// Working replacement for the cloud's record-days struct.
package com.lib.cloud;

/**
 * Working replacement for the cloud's record-days struct (see com.basic.G for the layout):
 * the item count, then up to 31 dates of the month.
 */
public class MediaDates {
    public int st_3_nItemCount;
    public MediaDates.DateItem[] st_4_date = new DateItem[31];

    public static class DateItem {
        public int st_0_year;
        public int st_1_month;
        public int st_2_day;

        /** "yyyy-MM-dd", the key the calendar views use. */
        public Object getDate() {
            return String.format(java.util.Locale.ENGLISH, "%04d-%02d-%02d", st_0_year, st_1_month, st_2_day);
        }
    }
}
