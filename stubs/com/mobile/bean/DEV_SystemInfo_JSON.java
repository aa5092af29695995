// Working replacement for the maker's bean library: the device's "SystemInfo" config.
package com.mobile.bean;

public class DEV_SystemInfo_JSON {
    private String SerialNo;

    public String getSerialNo() {
        return SerialNo;
    }
}
