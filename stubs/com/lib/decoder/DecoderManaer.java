// Plain stand-in for the SDK's video decoder manager.
package com.lib.decoder;

/** Plain stand-in for the SDK's video decoder manager: there is no decoder, the choice is kept. */
public class DecoderManaer {
    private static boolean sHardware;

    public static void SetEnableHDec(boolean enable) {
        sHardware = enable;
    }
}
