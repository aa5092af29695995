// Working replacement for the maker's bean library: a device's abilities as the maker's ability server tells them.
package com.lib.bean;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The server is asked with {"sn": devId, "appType": package, "caps": [ability keys]} and answers
 * with an object of ability key to value (a boolean, a number or a text).
 */
public class SysDevAbilityInfoBean {
    private final String mDevId;
    private final Map<String, Object> mConfigs = new HashMap<>();

    public SysDevAbilityInfoBean(String devId) {
        mDevId = devId;
    }

    public String getDevId() {
        return mDevId;
    }

    /** The request for the abilities {@code abilityKeys} of this device. */
    public String getSendJson(Context ctx, String... abilityKeys) {
        try {
            JSONObject o = new JSONObject();
            o.put("sn", mDevId);
            o.put("appType", ctx.getPackageName());
            o.put("caps", new JSONArray(abilityKeys));
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the abilities of a server answer; false when it is not a JSON object. */
    public boolean onParse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                mConfigs.put(key, o.get(key));
            }
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    /** The ability's value (Boolean, Integer, String...), or null when the server did not tell it. */
    public Object getConfig(String key) {
        return mConfigs.get(key);
    }

    /** True for an ability whose value is true, a non-zero number or "true"/"1". */
    public boolean isConfigSupport(String key) {
        Object v = mConfigs.get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        return "true".equals(v) || "1".equals(v);
    }
}
