// Working replacement for the maker's bean library: a multi-channel device's per-channel abilities.
package com.lib.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads {"Name": name, name: {"SupportIPCTalk": [1, 0, ...], "SupportPeaInHumanPed": [...]}}. */
public class ChannelSystemFunction {
    private int[] mSupportIPCTalk;
    private int[] mSupportPeaInHumanPed;

    public boolean onParse(String json, String name) {
        try {
            JSONObject o = new JSONObject(json);
            if (o.has("Ret") && o.optInt("Ret") != 100) {
                return false;
            }
            JSONObject f = o.getJSONObject(name);
            mSupportIPCTalk = ints(f.optJSONArray("SupportIPCTalk"));
            mSupportPeaInHumanPed = ints(f.optJSONArray("SupportPeaInHumanPed"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static int[] ints(JSONArray a) {
        int[] r = new int[a == null ? 0 : a.length()];
        for (int i = 0; i < r.length; i++) {
            r[i] = a.optInt(i);
        }
        return r;
    }

    /** Per channel, 1 when the channel's camera can talk back. */
    public int[] getSupportIPCTalk() {
        return mSupportIPCTalk;
    }

    /** Per channel, 1 when the channel draws the human-detection lines. */
    public int[] getSupportPeaInHumanPed() {
        return mSupportPeaInHumanPed;
    }
}
