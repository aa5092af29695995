/*
 * Keeps one channel's config as the raw JSON object the device returned, so fields not known here
 * survive a round trip. onParse stores that object and the reply's name; the flip and mirror
 * accessors read and write single keys in it; getSendMsg wraps the whole object back under its
 * name for sending. Before a successful onParse, the getters return 0, the setters do nothing and
 * getSendMsg gives null.
 */
package com.mobile.myeye.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A channel's "Camera.Param" config (picture flip and mirror). It is empty until onParse has read
 * the device's reply; getSendMsg then gives the whole config back with the changed values.
 */
public class ImageConfig {
    private final String mDevSn;
    private final int mChn;
    /**
     * Starts as the name given to the constructor and becomes the reply's Name after a successful
     * parse.
     */
    private String mName;
    private JSONObject mParam;

    public ImageConfig(String cfgName, String devId, int chn) {
        mName = cfgName;
        mDevSn = devId;
        mChn = chn;
    }

    public String getDevSn() {
        return mDevSn;
    }

    public int getChn() {
        return mChn;
    }

    /** Reads the device's reply {"Name": name, name: {...} or [{...}]}. */
    public boolean onParse(String json) {
        try {
            JSONObject root = new JSONObject(json);
            // Falls back to the expected name when the reply has no Name key.
            String name = root.optString("Name", mName);
            // get throws JSONException when that key is absent, which returns false and keeps the
            // earlier config.
            Object v = root.get(name);
            // An array reply uses its first element; an empty array throws and returns false, and
            // a value that is neither array nor object fails the cast.
            mParam = v instanceof JSONArray ? ((JSONArray) v).getJSONObject(0) : (JSONObject) v;
            mName = name;
            return true;
        } catch (JSONException | ClassCastException e) {
            return false;
        }
    }

    public int getPictureFlip() {
        return get("PictureFlip");
    }

    public void setPictureFlip(int v) {
        set("PictureFlip", v);
    }

    public int getPictureMirror() {
        return get("PictureMirror");
    }

    public void setPictureMirror(int v) {
        set("PictureMirror", v);
    }

    /** The config to send, or null before a reply was read. */
    public String getSendMsg() {
        if (mParam == null) {
            return null;
        }
        try {
            // SessionID is the same fixed text in every message.
            return new JSONObject().put("Name", mName).put("SessionID", "0x00000001").put(mName, mParam).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    // Values are numbers or "0x..." hex texts; a set keeps the form the device used.
    private int get(String key) {
        Object v = mParam == null ? null : mParam.opt(key);
        if (v instanceof String && ((String) v).startsWith("0x")) {
            // Hex text is parsed as a long and then cast, so "0x00000001" gives 1 and "0xFFFFFFFF"
            // gives -1.
            return (int) Long.parseLong(((String) v).substring(2), 16);
        }
        // Absent keys and values of other types read as 0.
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    private void set(String key, int value) {
        if (mParam == null) {
            return;
        }
        try {
            // Writes hex text only when the key already holds a string, so 1 becomes "0x00000001";
            // numeric or absent keys get a plain number.
            mParam.put(key, mParam.opt(key) instanceof String ? String.format("0x%08X", value) : (Object) value);
        } catch (JSONException e) {
            // JSONObject.put fails only on a null key or a non-finite number, and neither occurs
            // with these keys and an int value.
            throw new IllegalStateException(e);
        }
    }
}
