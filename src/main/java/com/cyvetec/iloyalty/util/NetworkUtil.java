/*
 * A single static check of the active network through ConnectivityManager.
 */
package com.cyvetec.iloyalty.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * True when the active network is connected; false with no active network.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Connected means a network link is up, not that a given server can be reached.
        return networkInfo != null && networkInfo.isConnected();
    }
}
