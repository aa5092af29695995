/*
 * A mutable holder for one entry in an alarm picture and video list. It keeps the alarm's time,
 * date and event text, flags for whether a picture or a video exists, and the AlarmInfo it came
 * from. It also keeps display flags for top and bottom markers and for selection. Every field
 * starts as null or false and is only stored and returned by its getter and setter.
 */
package com.mobile.myeye.mainpage.mainalarm.data;

import com.mobile.myeye.entity.AlarmInfo;

public class AlarmPicVideoInfo {
    /**
     * 报警时间
     */
    private String alarmTime;
    /**
     * 报警类型
     */
    private String alarmEvent;

    /**
     * 报警日期
     */
    private String alarmDate;

    /**
     * 是否有图片
     */
    private boolean isHavePic;
    /**
     * 是否有视频
     */
    private boolean isHaveVideo;
    /**
     * The source alarm record stays null until setAlarmInfo is called, so callers of getAlarmInfo
     * must handle null.
     */
    private AlarmInfo alarmInfo;

    public boolean isShowTopFlag() {
        return isShowTopFlag;
    }

    public void setShowTopFlag(boolean showTopFlag) {
        isShowTopFlag = showTopFlag;
    }

    public boolean isShowBottomFlag() {
        return isShowBottomFlag;
    }

    public void setShowBottomFlag(boolean showBottomFlag) {
        isShowBottomFlag = showBottomFlag;
    }

    /**
     * These fields are declared after their accessors, which Java allows; both default to false.
     */
    private boolean isShowTopFlag;
    private boolean isShowBottomFlag;

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmEvent() {
        return alarmEvent;
    }

    public void setAlarmEvent(String alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public String getAlarmDate() {
        return alarmDate;
    }

    public void setAlarmDate(String alarmDate) {
        this.alarmDate = alarmDate;
    }

    public boolean isHavePic() {
        return isHavePic;
    }

    public void setHavePic(boolean havePic) {
        isHavePic = havePic;
    }

    public boolean isHaveVideo() {
        return isHaveVideo;
    }

    public void setHaveVideo(boolean haveVideo) {
        isHaveVideo = haveVideo;
    }

    public AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(AlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    /**
     * Selection state defaults to false and is kept apart from the other flags, with no check
     * linking them.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
