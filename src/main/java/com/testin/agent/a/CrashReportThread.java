package com.testin.agent.a;

import com.testin.agent.b.CrashRecord;
import com.testin.agent.d.Records;
import com.testin.agent.d.Settings;

/**
 * Background upload for a crash; the crashing thread waits on the handler's reportDone flag,
 * which this thread is responsible for setting.
 */
class CrashReportThread extends Thread {
    final CrashHandler handler;

    CrashReportThread(CrashHandler handler, int type, String stacktrace,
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
        // Kind 10 marks a crash. The empty time makes Records.create use the current time.
        CrashRecord record = Records.create(this.handler.context, this.type, 10, "", this.stacktrace, this.description);
        // Mode 0 uploads right away, mode 1 only stores the record; any other value leaves
        // reportDone unset, so the waiting thread keeps spinning.
        switch (Settings.reportMode(this.handler.context)) {
            // reportMode is 0 when connected and 1 otherwise, so report's offline branch is
            // reached only if the connection drops in between.
            case 0:
                this.handler.report(record);
                break;
            case 1:
                // store only, upload later
                try {
                    Records.keep(this.handler.context, record);
                } catch (Exception e) {
                    CrashHandler.reportSdkError(e);
                } finally {
                    // Set in finally so the waiting crash thread is released even if storing
                    // fails.
                    this.handler.reportDone = true;
                }
                break;
            default:
                break;
        }
        // This thread has no Runnable, so Thread.run does nothing here.
        super.run();
    }

}
