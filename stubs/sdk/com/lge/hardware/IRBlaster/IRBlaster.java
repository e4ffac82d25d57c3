package com.lge.hardware.IRBlaster;

import android.content.Context;

/**
 * Stand-in for LG's IRBlaster SDK (the IR blaster of LG phones), with only the members the IR
 * library calls. The SDK is absent here: isSdkSupported answers false and the blaster sends nothing.
 */
public class IRBlaster {

    private IRBlaster() {
    }

    public static boolean isSdkSupported(Context context) {
        return false;
    }

    public static IRBlaster getIRBlaster(Context context) {
        return new IRBlaster();
    }

    public void sendIRPattern(int frequency, int[] pattern) {
    }

    public void close() {
    }
}
