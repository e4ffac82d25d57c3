package com.eldatro.infrared.detection;

import android.os.Build;

/**
 * Tells the phone's maker from Build.MANUFACTURER: LG phones report "LGE", LeEco phones
 * "LeMobile" (later "LeEco").
 */
public class DeviceDetector {

    public static boolean isLg() {
        return "LGE".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isLe() {
        return "LeMobile".equalsIgnoreCase(Build.MANUFACTURER) || "LeEco".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
