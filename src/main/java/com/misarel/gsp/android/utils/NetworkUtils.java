/*
 * Answers whether the device is online and what kind of network it uses, both from the single
 * active network that ConnectivityManager reports, so the two methods always agree on what counts
 * as connected.
 */
package com.misarel.gsp.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state, from ConnectivityManager.
 */
public class NetworkUtils {

    public static boolean isConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile", another network's type name in lower case, or "none" when not connected.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as "none", matching isConnect
        // returning false.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // toLowerCase here uses the device's default locale.
        return info.getTypeName().toLowerCase();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager service the result is null, which both callers treat as not
        // connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
