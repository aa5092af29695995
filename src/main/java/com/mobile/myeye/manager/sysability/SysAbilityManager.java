/*
 * Keeps one process-wide instance. Each request gets a new seq whose String listener waits in
 * mPending. The reply to message 5073 is matched by seq and its JSON text passed on. The public
 * methods wrap that listener to turn the text into a SysDevAbilityInfoBean or a key-to-value map.
 */
package com.mobile.myeye.manager.sysability;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.bean.SysDevAbilityInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the maker's server for a device's abilities (the cloud services, for example) and hands
 * each answer to the listener of its request, on the main thread; a failed request answers null.
 */
public class SysAbilityManager implements IFunSDKResult {
    private static SysAbilityManager sInstance;
    /** Listeners by request seq; each takes the answer's JSON text, null on failure. */
    private final SparseArray<OnSysAbilityResultLisener<String>> mPending = new SparseArray<>();
    /** The abilities of the "xmc.service" group (cloud storage) that the app reads. */
    private static final String[] XMC_SERVICE = {"xmc.service.support", "xmc.css.vid.enable", "xmc.css.vid.normal",
            "xmc.css.maxchannel", "xmc.css.vid.enable.channels", "xmc.css.vid.expirationtime.channels"};
    /**
     * 0 means not yet registered; request sets it on first use.
     */
    private int mUserId;
    /**
     * Incremented per request, so seqs start at 1 and differ while the instance lives.
     */
    private int mSeq;

    public static synchronized SysAbilityManager getInstance() {
        if (sInstance == null) {
            sInstance = new SysAbilityManager();
        }
        return sInstance;
    }

    public void getSysDevAbilityInfos(Context ctx, final String devId, boolean refresh, final OnSysAbilityResultLisener<SysDevAbilityInfoBean> l) {
        request(ctx, devId, XMC_SERVICE, new OnSysAbilityResultLisener<String>() {
            @Override
            public void onSupportResult(String json) {
                // The bean is built fresh per answer, and one whose onParse returns false is
                // reported as null.
                SysDevAbilityInfoBean bean = new SysDevAbilityInfoBean(devId);
                l.onSupportResult(json != null && bean.onParse(json) ? bean : null);
            }
        });
    }

    /**
     * The group's abilities by key, e.g. "xmc.service.support" to Boolean; one the server does not
     * tell is not supported (false).
     */
    public void isSupportsRefreshFromService(Context ctx, String devId, final OnSysAbilityResultLisener<Map<String, Object>> l, String group) {
        // "xmc.service" expands to its six keys; any other group is asked for and reported as a
        // single key.
        final String[] keys = "xmc.service".equals(group) ? XMC_SERVICE : new String[]{group};
        request(ctx, devId, keys, new OnSysAbilityResultLisener<String>() {
            @Override
            public void onSupportResult(String json) {
                Map<String, Object> map = null;
                try {
                    // A null answer (failed request) or text that is not a JSON object ends in the
                    // catch, so the listener gets null.
                    JSONObject o = new JSONObject(json);
                    map = new HashMap<>();
                    for (String key : keys) {
                        // Example: a reply with only "xmc.service.support" maps that key to its
                        // value and the other five keys to false.
                        map.put(key, o.has(key) ? o.get(key) : Boolean.FALSE);
                    }
                } catch (JSONException | NullPointerException e) {
                    map = null;
                }
                l.onSupportResult(map);
            }
        });
    }

    private void request(Context ctx, String devId, String[] keys, OnSysAbilityResultLisener<String> l) {
        // Registration is done lazily on the first request, not in getInstance.
        if (mUserId == 0) {
            mUserId = FunSDK.GetId(mUserId, this);
        }
        int seq = ++mSeq;
        // Stored before sending so the reply always finds its listener.
        mPending.put(seq, l);
        FunSDK.SysGetDevAbilitySetFromServer(mUserId, new SysDevAbilityInfoBean(devId).getSendJson(ctx, keys), seq);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Every other message is ignored, so only replies to these requests reach the listeners.
        if (msg.what != 5073) {
            return 0;
        }
        OnSysAbilityResultLisener<String> l = mPending.get(ex.seq);
        // Removed after the lookup so a repeated reply for the same seq is dropped.
        mPending.remove(ex.seq);
        if (l != null) {
            // A negative arg1 is failure and passes null; otherwise the reply's string is passed
            // unparsed.
            l.onSupportResult(msg.arg1 >= 0 ? ex.str : null);
        }
        return 0;
    }
}
