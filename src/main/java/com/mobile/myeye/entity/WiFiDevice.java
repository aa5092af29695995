/*
 * Database row for a device added through its own Wi-Fi, looked up by serial.
 */
package com.mobile.myeye.entity;

import com.activeandroid.Model;

import java.util.List;

/** A device added through its own Wi-Fi, kept in the database. */
public class WiFiDevice extends Model {
    public String sn;

    public WiFiDevice() {
    }

    public static List<WiFiDevice> findBySN(String sn) {
        return where(WiFiDevice.class, "sn=?", sn);
    }
}
