package com.valrira.student.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network in use.
 */
public class NetworkUtils {

    /**
     * -1 when offline, 1 on wi-fi, 0 on a mobile network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no default network.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than wi-fi, ethernet included, counts as mobile (0).
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
