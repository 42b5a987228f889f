package com.testin.agent.base;

import android.util.Log;

/**
 * The agent's log.
 */
public class b {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.e(tag, msg);
    }
}
