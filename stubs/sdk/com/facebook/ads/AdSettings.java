package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's AdSettings: test devices are ignored.
 */
public class AdSettings {

    public static void addTestDevice(String deviceId) {
    }
}
