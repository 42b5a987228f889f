package com.testin.agent.b;

/**
 * One crash record. Kind 10 is a crash, 11 a caught exception.
 */
public class CrashRecord {
    public int type;
    public int kind;
    public String time;
    public String stackTrace;
    public String description;
    public String appKey;
    public String channel;
    public String app;
    public String device;

    /**
     * The kind as text; CrashHandler.report parses it back to choose the action.
     */
    public String getKind() {
        return String.valueOf(kind);
    }
}
