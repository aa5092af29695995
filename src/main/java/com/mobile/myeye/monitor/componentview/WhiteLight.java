/*
 * Holds the white-light settings as parsed from JSON and written back, with the mode, the motion
 * trigger and the daily schedule as nested objects. The field names are the mapping, so renaming a
 * field changes which key it reads and writes. The schedule can only be written through this
 * class, while the mode and trigger can be read and set.
 */
package com.mobile.myeye.monitor.componentview;

/**
 * The "Camera.WhiteLight" config. Field names are the JSON keys.
 */
public class WhiteLight {
    private String WorkMode;
    /**
     * The field and its type share one name; Java tells them apart by whether the name stands for
     * a value or a type.
     */
    private MoveTrigLight MoveTrigLight;
    private WorkPeriod WorkPeriod;

    public MoveTrigLight getMoveTrigLight() {
        return MoveTrigLight;
    }

    public String getWorkMode() {
        return WorkMode;
    }

    public WorkPeriod getWorkPeriod() {
        return WorkPeriod;
    }

    public void setWorkMode(String m) {
        WorkMode = m;
    }

    /** Motion-triggered light: sensitivity level and on-time in seconds. */
    public static class MoveTrigLight {
        private int Level;
        private int Duration;

        public int getDuration() {
            return Duration;
        }

        public int getLevel() {
            return Level;
        }

        public void setDuration(int d) {
            Duration = d;
        }

        public void setLevel(int l) {
            Level = l;
        }
    }

    /** Daily schedule: start and end time. */
    public static class WorkPeriod {
        /**
         * The start (S) and end (E) hour and minute; this class has no getters for them, so here
         * they are only set.
         */
        private int SHour;
        private int SMinute;
        private int EHour;
        private int EMinute;

        public void setSHour(int h) {
            SHour = h;
        }

        public void setSMinute(int m) {
            SMinute = m;
        }

        public void setEHour(int h) {
            EHour = h;
        }

        public void setEMinute(int m) {
            EMinute = m;
        }
    }
}
