// Working replacement for the maker's bean library: the days of a month with cloud recordings.
package com.lib.bean.cloudmedia;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class CloudMediaDatesBean {

    /** Reads {"Dates": ["yyyy-MM-dd", ...]} into a map of day to true; empty when there are none. */
    public HashMap<Object, Boolean> parseJson(String json) {
        HashMap<Object, Boolean> map = new HashMap<>();
        try {
            JSONArray dates = new JSONObject(json).optJSONArray("Dates");
            for (int i = 0; dates != null && i < dates.length(); i++) {
                map.put(dates.getString(i), true);
            }
        } catch (JSONException | NullPointerException e) {
            // no days
        }
        return map;
    }
}
