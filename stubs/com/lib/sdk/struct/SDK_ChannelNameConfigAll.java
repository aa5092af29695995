// Working replacement for the SDK's channel-name struct.
package com.lib.sdk.struct;

import com.basic.G;

import java.io.Serializable;

/**
 * Working replacement for the SDK's channel-name struct: up to 64 titles of 64 bytes
 * (st_channelTitle is its only struct field; nChnCount is set by the caller).
 */
public class SDK_ChannelNameConfigAll implements Serializable {
    public int nChnCount;
    public byte[][] st_channelTitle = new byte[64][64];

    /** Channels with a title, at most nChnCount. */
    public int getCanUsedChannelSize() {
        int n = 0;
        while (n < nChnCount && n < st_channelTitle.length && !G.ToString(st_channelTitle[n]).isEmpty()) {
            n++;
        }
        return n;
    }
}
