/*
 * Parses one alarm message JSON into fields read through getters, and keeps the raw text so it can
 * be passed on. The getters mean something only after onParse succeeds; a failed parse leaves the
 * previous values in place.
 */
package com.mobile.myeye.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One alarm message of a device as the alarm server keeps it:
 * {"ID": "123", "AlarmInfo": {"Channel": 0, "Event": "VideoMotion", "StartTime": "yyyy-MM-dd HH:mm:ss"},
 * "PicSize": bytes, "VideoInfo": {...} when a video goes with it}.
 */
public class AlarmInfo {
    private String mOriginJson;
    private String mId;
    private int mChannel;
    private String mEvent;
    private String mStartTime;
    private int mPicSize;
    private boolean mVideoInfo;

    /** Reads one alarm message; false when it is not one. */
    public boolean onParse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // getJSONObject throws when AlarmInfo is missing or is not an object, so such text
            // returns false before any field changes.
            JSONObject info = o.getJSONObject("AlarmInfo");
            mOriginJson = json;
            // Missing keys give defaults rather than failure: "" for texts and 0 for numbers, so a
            // message without PicSize reports no picture.
            mId = o.optString("ID");
            mChannel = info.optInt("Channel");
            mEvent = info.optString("Event");
            mStartTime = info.optString("StartTime");
            mPicSize = o.optInt("PicSize");
            // Only whether VideoInfo exists is kept, not its content.
            mVideoInfo = o.has("VideoInfo");
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    public String getOriginJson() {
        return mOriginJson;
    }

    public String getId() {
        return mId;
    }

    public int getChannel() {
        return mChannel;
    }

    public String getEvent() {
        return mEvent;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public int getPicSize() {
        return mPicSize;
    }

    /**
     * True for any positive PicSize; 0, a negative value or a missing key means no picture.
     */
    public boolean isHavePic() {
        return mPicSize > 0;
    }

    public boolean isVideoInfo() {
        return mVideoInfo;
    }
}
