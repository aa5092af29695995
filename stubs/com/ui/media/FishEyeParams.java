// Working replacement for the maker's media UI library: how a player shows a fish-eye picture.
package com.ui.media;

public class FishEyeParams {
    private final FishEyeVidType mVidType;

    public FishEyeParams(FishEyeVidType t) {
        mVidType = t;
    }

    public FishEyeVidType getVidType() {
        return mVidType;
    }
}
