package com.testin.agent;

import android.content.Context;

import com.testin.agent.a.CrashHandler;
import com.testin.agent.d.Settings;

/**
 * Entry point of the crash-report agent.
 */
public class TestinAgent {
    /**
     * Keeps the key and channel for the reports, reads the crash server's address from the
     * manifest, and installs the crash handler as the default uncaught-exception handler.
     */
    public static void init(Context context, String appKey, String channel) {
        Settings.init(context, appKey, channel);
        // Order matters: CrashHandler captures the current default handler when it is first built,
        // before this line replaces it.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(context));
    }
}
