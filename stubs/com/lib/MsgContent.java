// Plain stand-in for the SDK's reply content.
package com.lib;

/** Plain stand-in for the SDK's reply content: name or serial, data, the call's seq, the player. */
public class MsgContent {
    public String str;
    public int seq;
    public byte[] pData;
    public int sender;
}
