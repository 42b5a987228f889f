/*
 * Thin wrappers over android.util.Log at debug and error level for the agent's messages.
 */
package com.testin.agent.base;

import android.util.Log;

/**
 * The agent's log.
 */
public class AgentLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
