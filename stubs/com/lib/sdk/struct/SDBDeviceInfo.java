// Working replacement for the SDK's device-list struct.
package com.lib.sdk.struct;

import com.basic.G;

import java.io.Serializable;

/**
 * Working replacement for the SDK's device-list struct, 244 bytes (see com.basic.G for the
 * layout); isOnline, the ability arrays and the channel names are the app's own state.
 */
public class SDBDeviceInfo implements Serializable, Cloneable {
    public byte[] st_0_Devmac = new byte[64];
    public byte[] st_1_Devname = new byte[128];
    public byte[] st_4_loginName = new byte[20];
    public byte[] st_5_loginPsw = new byte[24];
    public int st_6_nDMZTcpPort;
    public int st_7_nType;
    public boolean isOnline;
    public int[] SupportIPCTalk;
    public int[] isSupportPeaInHumanPeds;
    private SDK_ChannelNameConfigAll mChannel;

    public SDK_ChannelNameConfigAll getChannel() {
        return mChannel;
    }

    public void setChannel(SDK_ChannelNameConfigAll c) {
        mChannel = c;
    }

    public String getDeviceName() {
        return G.ToString(st_1_Devname);
    }

    public String getSN() {
        return G.ToString(st_0_Devmac);
    }

    /** A copy whose string arrays are its own. */
    @Override
    public Object clone() {
        try {
            SDBDeviceInfo c = (SDBDeviceInfo) super.clone();
            c.st_0_Devmac = st_0_Devmac.clone();
            c.st_1_Devname = st_1_Devname.clone();
            c.st_4_loginName = st_4_loginName.clone();
            c.st_5_loginPsw = st_5_loginPsw.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
