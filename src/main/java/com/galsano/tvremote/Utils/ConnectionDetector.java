/*
 * Answers whether there is an internet connection by asking NetworkManager with the context it
 * holds.
 */
package com.galsano.tvremote.Utils;

import android.content.Context;

import com.galsano.tvremote.data.NetworkManager;

public class ConnectionDetector {

    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return NetworkManager.isInternetConnected(context);
    }
}
