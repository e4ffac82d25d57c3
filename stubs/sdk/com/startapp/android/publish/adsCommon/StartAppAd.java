package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp SDK's StartAppAd: no ad is ever shown, on back press or as a splash.
 */
public class StartAppAd {

    public static void onBackPressed(Context context) {
    }

    public static void disableSplash() {
    }
}
