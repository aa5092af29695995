// Working replacement for the SDK's init parameter struct.
package com.lib.sdk.struct;

/** Working replacement for the SDK's init parameter struct (see com.basic.G for the layout). */
public class SInitParam {
    public int st_0_nAppType;
    public byte[] st_1_nSource = new byte[64];
    public byte[] st_2_language = new byte[32];
}
