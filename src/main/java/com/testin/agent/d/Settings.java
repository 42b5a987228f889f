package com.testin.agent.d;

import android.content.Context;
import android.content.pm.PackageManager;

import com.testin.agent.base.AgentLog;

/**
 * The agent's settings: app key, channel and crash server, given to TestinAgent.init, and the
 * report mode and upload timeout.
 */
public class Settings {
    /** Manifest meta-data that holds the crash server's address. */
    private static final String SERVER_META_DATA = "com.testin.agent.SERVER";

    static String appKey;
    static String channel;
    static String server;

    public static void init(Context context, String key, String channelId) {
        appKey = key;
        channel = channelId;
        try {
            // The address is read from the application's manifest meta-data. If the lookup throws,
            // server keeps its previous value.
            server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(SERVER_META_DATA);
        } catch (PackageManager.NameNotFoundException ex) {
            AgentLog.error("TestinAgent", "no " + SERVER_META_DATA + ": " + ex);
        }
    }

    /** 0: upload at once; 1: keep on the device, there is no connection. */
    public static int reportMode(Context context) {
        // Read on each call, so the mode follows the current connection.
        return Network.isConnected(context) ? 0 : 1;
    }

    /** Upload timeout in milliseconds. */
    public static int uploadTimeout(Context context) {
        // 30000 ms is 30 seconds, the same timeout the SDK-error upload uses.
        return 30000;
    }
}
