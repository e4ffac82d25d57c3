/*
 * Checks for an active network that is connected or connecting, using the active NetworkInfo from
 * ConnectivityManager. Both static methods make the same check, and isInternetConnectedDailog also
 * shows an alert when there is no network.
 */
package com.galsano.tvremote.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

    public static boolean isInternetConnectedDailog(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netinfo = connectivity.getActiveNetworkInfo();

        // A null NetworkInfo means there is no active network, and a network that is still
        // connecting already counts as true.
        if (netinfo != null && netinfo.isConnectedOrConnecting()) {

            return true;
        } else {
            // The context is used to build the dialog, so it has to be one that can show a window.
            AlertDialog alertDialog = new AlertDialog.Builder(
                    context).create();

            // Setting Dialog Title
            alertDialog.setTitle("Network Connection");

            // Setting Dialog Message
            alertDialog.setMessage("Internet not available");

            // Setting OK Button
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Showing Alert Message
            alertDialog.show();

            // show() does not wait for the user, so false is returned while the dialog is still on
            // screen.
            return false;
        }
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netinfo = connectivity.getActiveNetworkInfo();

        if (netinfo != null && netinfo.isConnectedOrConnecting()) {

            return true;
        } else {

            return false;
        }
    }
}
