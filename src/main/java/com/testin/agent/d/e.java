package com.testin.agent.d;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The agent's settings: app key, channel and crash server, given to TestinAgent.init, and the
 * report mode and upload timeout.
 */
public class e {
    /** Manifest meta-data that holds the crash server's address. */
    private static final String SERVER_META_DATA = "com.testin.agent.SERVER";

    static String appKey;
    static String channel;
    static String server;

    public static void a(Context context, String key, String channelId) {
        appKey = key;
        channel = channelId;
        try {
            server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(SERVER_META_DATA);
        } catch (PackageManager.NameNotFoundException ex) {
            com.testin.agent.base.b.c("TestinAgent", "no " + SERVER_META_DATA + ": " + ex);
        }
    }

    /** 0: upload at once; 1: keep on the device, there is no connection. */
    public static int b(Context context) {
        return d.a(context) ? 0 : 1;
    }

    /** Upload timeout in milliseconds. */
    public static int f(Context context) {
        return 30000;
    }
}
