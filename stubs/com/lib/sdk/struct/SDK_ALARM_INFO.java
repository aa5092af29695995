// Working replacement for the SDK's LAN alarm struct.
package com.lib.sdk.struct;

/** Working replacement for the SDK's LAN alarm struct (see com.basic.G for the layout). */
public class SDK_ALARM_INFO {
    public int st_0_nChannel;
    public int st_1_iEvent;
}
