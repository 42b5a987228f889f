/*
 * On its own thread, builds a kind-11 record from the given type, stack trace and description,
 * stamping the current time because an empty time is passed, and hands it to the handler's report
 * without checking the report mode.
 */
package com.testin.agent.a;

import com.testin.agent.b.CrashRecord;
import com.testin.agent.d.Records;

/**
 * Background report of a caught exception, made by CrashHandler.reportException: a kind-11
 * record reported through the handler.
 */
class ExceptionReportThread extends Thread {
    final CrashHandler handler;

    ExceptionReportThread(CrashHandler handler, int type, String stacktrace,
                 String description) {
        this.handler = handler;
        this.type = type;
        this.stacktrace = stacktrace;
        this.description = description;
    }

    private final int type;
    private final String stacktrace;
    private final String description;

    @Override
    public void run() {
        CrashRecord record = Records.create(this.handler.context, this.type, 11, "", this.stacktrace, this.description);
        this.handler.report(record);
    }

}
