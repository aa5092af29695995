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

    public void setSn(String s) {
        sn = s;
    }

    public String getAlarmID() {
        return alarmID;
    }

    public void setAlarmID(String s) {
        alarmID = s;
    }

    public String getAlarmEvent() {
        return alarmEvent;
    }

    public void setAlarmEvent(String s) {
        alarmEvent = s;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String s) {
        alarmTime = s;
    }
}
