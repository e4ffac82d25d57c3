package com.galsano.tvremote.ad;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Ad placement ids, test-device ids and the audience network start-up shared by every screen.
 * The values are placeholders, not real ids.
 */
public class AddOptimization {

    public static String BG_BANNER_ON_HOME = "YOUR_BANNER_PLACEMENT_ID";
    public static String BG_Intertitial_KEY = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static String BG_NATIVE_BANNER = "YOUR_NATIVE_BANNER_PLACEMENT_ID";
    public static String AM_BANNER_ON_HOME = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String AM_INTERTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String TestDeviceFB = "YOUR_FB_TEST_DEVICE_ID";
    public static String TestDeviceID = "YOUR_ADMOB_TEST_DEVICE_ID";
    public static String StartAppKey = "YOUR_STARTAPP_APP_ID";

    /**
     * Static because loadADAudiounce is static: it holds the context given most recently.
     */
    static Context context;

    public AddOptimization(Context context) {
        AddOptimization.context = context;
    }

    /**
     * Initialises the audience network with the context kept by the constructor, so an
     * AddOptimization must be built first.
     */
    public static void loadADAudiounce() {
        AudienceNetworkAds.initialize(context);
    }
}
