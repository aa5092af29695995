// Working replacement for the maker's bean library: the device's "SystemInfo" config.
package com.lib.bean;

public class SystemInfoBean {
    private String SerialNo;
    private String HardWare;
    private String SoftWareVersion;

    public String getSerialNo() {
        return SerialNo;
    }

    public String getHardWare() {
        return HardWare;
    }

    public String getSoftWareVersion() {
        return SoftWareVersion;
    }
}
