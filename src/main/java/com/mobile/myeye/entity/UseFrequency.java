/*
 * Database row that counts how often a device was opened, keyed by serial, with a lookup by
 * serial.
 */
package com.mobile.myeye.entity;

import com.activeandroid.Model;

import java.util.List;

/** How many times a device was opened, kept in the database. */
public class UseFrequency extends Model {
    public String devSn;
    public int times;

    public UseFrequency() {
    }

    public UseFrequency(String sn, int times) {
        this.devSn = sn;
        this.times = times;
    }

    public static UseFrequency findByDevSn(String sn) {
        List<UseFrequency> list = where(UseFrequency.class, "devSn=?", sn);
        // Null when no row has this serial; with several matches, the first one returned wins.
        return list.isEmpty() ? null : list.get(0);
    }
}
