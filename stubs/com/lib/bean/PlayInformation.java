// Working replacement for the maker's bean library: which channels of a device are chosen to play.
package com.lib.bean;

import java.util.HashMap;
import java.util.Map;

public class PlayInformation {
    /** The most channels a device has. */
    private static final int MAX_CHANNELS = 64;
    private final Map<Integer, Boolean> mChosen = new HashMap<>();

    /** Nothing chosen yet for the device {@code devId}. */
    public PlayInformation(String devId) {
        for (int i = 0; i < MAX_CHANNELS; i++) {
            mChosen.put(i, false);
        }
    }

    /** Channel number to chosen; every channel 0..63 has an entry. */
    public Map<Integer, Boolean> getHashMap() {
        return mChosen;
    }
}
