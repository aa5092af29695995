/*
 * Per-device record that DataCenter.GetDevInfo creates and caches, holding the device's ID.
 */
package com.mobile.myeye;

public class DeviceInfo {
    public String devDevId;
}
