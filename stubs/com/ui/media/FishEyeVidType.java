// Working replacement for the maker's media UI library: the kinds of fish-eye video.
package com.ui.media;

public enum FishEyeVidType {
    /** A plain picture, shown without fish-eye correction. */
    GENERAL_VIDEO
}
