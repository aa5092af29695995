// Working replacement for the maker's bean library: the "General.Location" config.
package com.lib.bean;

public class GeneralLocation {
    private String VideoFormat;

    /** "PAL" or "NTSC". */
    public String getVideoFormat() {
        return VideoFormat;
    }
}
