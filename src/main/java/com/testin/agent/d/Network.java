package com.testin.agent.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network: whether a connection is up, and the crash server's URLs.
 */
public class Network {
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as disconnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String url(String path) {
        // Settings.init must have run; until then server is null.
        return Settings.server + path;
    }
}
