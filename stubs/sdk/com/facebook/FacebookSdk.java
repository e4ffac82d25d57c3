package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's entry point: initialising does nothing.
 */
public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
