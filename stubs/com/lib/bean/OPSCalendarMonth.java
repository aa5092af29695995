// Working replacement for the maker's bean library: the "OPSCalendar" command (days of a month with records).
package com.lib.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

/**
 * Asks {"Name": "OPSCalendar", "OPSCalendar": {"Year", "Month" (1-12), "Event", "FileType", "Rev"}};
 * the device answers {"Name": "OPSCalendar", "OPSCalendar": {"Mask": bits}, "Ret": 100}, where bit
 * (day - 1) is set for each day with records. Days with records are kept in one map, keyed
 * "yyyy-MM-dd", that only grows.
 */
public class OPSCalendarMonth {
    private final HashMap<Object, Boolean> mRecordMap = new HashMap<>();
    private int mYear;
    private int mMonth;
    private String mEvent = "*";
    private String mFileType = "h264";
    private String mRev = "";

    public void setYear(int y) {
        mYear = y;
    }

    public void setMonth(int m) {
        mMonth = m;
    }

    public void setEvent(String e) {
        mEvent = e;
    }

    public void setFileType(String t) {
        mFileType = t;
    }

    public void setRev(String r) {
        mRev = r;
    }

    public String getSendMsg() {
        try {
            JSONObject q = new JSONObject().put("Year", mYear).put("Month", mMonth).put("Event", mEvent)
                    .put("FileType", mFileType).put("Rev", mRev);
            return new JSONObject().put("Name", "OPSCalendar").put("OPSCalendar", q).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the days of the set year and month that the answer marks; false when it is no success. */
    public boolean onParse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            if (o.has("Ret") && o.optInt("Ret") != 100) {
                return false;
            }
            long mask = o.getJSONObject("OPSCalendar").getLong("Mask");
            for (int day = 1; day <= 31; day++) {
                if ((mask & (1L << (day - 1))) != 0) {
                    mRecordMap.put(String.format(Locale.US, "%04d-%02d-%02d", mYear, mMonth, day), true);
                }
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** The days with records ("yyyy-MM-dd" to true); the same map all along. */
    public HashMap<Object, Boolean> getRecordMap() {
        return mRecordMap;
    }

    /** Adds days found elsewhere (e.g. in the cloud) to the same map. */
    public void setRecordMap(HashMap<Object, Boolean> m) {
        if (m != null) {
            mRecordMap.putAll(m);
        }
    }
}
