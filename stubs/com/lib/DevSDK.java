// Plain stand-in for the SDK's device helpers.
package com.lib;

/** Plain stand-in for the SDK's device helpers: a default bit rate for an encoding. */
public class DevSDK {
    /**
     * kbit/s from the resolution's pixels (index 0 D1, 1 720P, 2 1080P and up as the caller's
     * list has them), frame rate and quality (1..6); isMbp != 0 for the main stream.
     */
    public static int GetDefaultBitRate(int isMbp, int resolutionIndex, int quality, int gop, int fps, int videoStd, int devType) {
        int base = new int[]{512, 1024, 2048, 4096}[Math.max(0, Math.min(resolutionIndex, 3))];
        int rate = base * Math.max(1, Math.min(fps, videoStd == 0 ? 25 : 30)) / (videoStd == 0 ? 25 : 30);
        rate = rate * (2 + Math.max(1, Math.min(quality, 6))) / 6;
        return isMbp != 0 ? rate : rate / 2;
    }
}
