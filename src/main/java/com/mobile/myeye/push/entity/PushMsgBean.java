/*
 * Plain holder for the fields of one alarm push: four strings with no checks, each null until its
 * setter runs; nothing here parses the time or checks the serial.
 */
package com.mobile.myeye.push.entity;

/** An alarm push the app was opened with: device serial, alarm id, event and time. */
public class PushMsgBean {
    private String sn;
    private String alarmID;
    private String alarmEvent;
    private String alarmTime;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAlarmID() {
        return alarmID;
    }

    public void setAlarmID(String alarmID) {
        this.alarmID = alarmID;
    }

    public String getAlarmEvent() {
        return alarmEvent;
    }

    public void setAlarmEvent(String alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }
}
