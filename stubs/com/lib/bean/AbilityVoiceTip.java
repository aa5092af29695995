// Working replacement for the maker's bean library: the alarm voice tips a device offers.
package com.lib.bean;

public class AbilityVoiceTip {
    /** One voice tip: its number on the device, its name, and whether it is the chosen one. */
    public static class VoiceTip {
        public int VoiceEnum;
        public String VoiceText;
        public boolean selected;
    }
}
