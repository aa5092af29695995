/*
 * Immutable pair of a channel number and a device id, carried between screens in Intents or
 * Bundles as a Parcelable.
 */
package com.mobile.myeye.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One channel of one device to play, passed between screens. */
public class PlayInfo implements Parcelable {
    private final int mChannel;
    private final String mDevId;

    public PlayInfo(int chn, String devId) {
        mChannel = chn;
        mDevId = devId;
    }

    public int getChannel() {
        return mChannel;
    }

    public String getDevId() {
        return mDevId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the channel, then the device id; createFromParcel reads in the same order, so the
        // two must change together.
        dest.writeInt(mChannel);
        dest.writeString(mDevId);
    }

    public static final Creator<PlayInfo> CREATOR = new Creator<PlayInfo>() {
        @Override
        public PlayInfo createFromParcel(Parcel in) {
            // The argument order matches the write order in writeToParcel.
            return new PlayInfo(in.readInt(), in.readString());
        }

        @Override
        public PlayInfo[] newArray(int size) {
            return new PlayInfo[size];
        }
    };
}
