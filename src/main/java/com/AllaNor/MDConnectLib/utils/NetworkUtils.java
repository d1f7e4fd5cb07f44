package com.AllaNor.MDConnectLib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The connection check that the screens make before each web call.
 */
public class NetworkUtils {

    /**
     * The type of the active network (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...), or -1 when the
     * device has no connection.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return activeNetwork.getType();
        }
        return -1;
    }
}
