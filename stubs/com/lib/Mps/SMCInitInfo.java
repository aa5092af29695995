// Working replacement for the push client's init struct.
package com.lib.Mps;

/** Working replacement for the push client's init struct (see com.basic.G for the layout). */
public class SMCInitInfo {
    public byte[] st_0_user = new byte[512];
    public byte[] st_1_password = new byte[512];
    public byte[] st_2_token = new byte[1024];
    public byte[] st_5_appType = new byte[256];
}
