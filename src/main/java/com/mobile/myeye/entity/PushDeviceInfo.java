/*
 * Pairs a device serial with its database record, and reads and writes that device's push switch
 * in settings under a key built from the serial. Equality and hashing use only the serial, so the
 * same device from two sources counts once in a set.
 */
package com.mobile.myeye.entity;

import android.content.Context;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.utils.SPUtil;

/** A device in the push lists; two are the same device when their serials are equal. */
public class PushDeviceInfo {
    private final String mSn;
    private final SDBDeviceInfo mInfo;

    public PushDeviceInfo(String sn, SDBDeviceInfo info) {
        mSn = sn;
        mInfo = info;
    }

    public String getSn() {
        return mSn;
    }

    public SDBDeviceInfo getInfo() {
        return mInfo;
    }

    /** Whether the user switched alarm push on for this device. */
    public boolean getPush(Context ctx, boolean def) {
        // Uses the same key as setPush.
        return SPUtil.getInstance(ctx).getSettingParam("device_push_" + mSn, def);
    }

    public void setPush(Context ctx, boolean b) {
        SPUtil.getInstance(ctx).setSettingParam("device_push_" + mSn, b);
    }

    @Override
    public boolean equals(Object o) {
        // A null serial is never equal to anything.
        return o instanceof PushDeviceInfo && mSn != null && mSn.equals(((PushDeviceInfo) o).mSn);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same serial gives the same hash, and a null serial gives 0.
        return mSn == null ? 0 : mSn.hashCode();
    }
}
