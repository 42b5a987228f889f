package com.testin.agent.a;

import com.testin.agent.b.CrashRecord;
import com.testin.agent.d.Records;
import com.testin.agent.d.Settings;

/**
 * Background upload for a crash; the crashing thread waits on the handler's e_3 flag, which this
 * thread is responsible for setting.
 */
class c extends Thread {
    final b a_4;

    c(b handler, int type, String stacktrace,
                 String description) {
        this.a_4 = handler;
        this.b_3 = type;
        this.c = stacktrace;
        this.d = description;
    }

    private final int b_3;
    private final String c;
    private final String d;

    @Override
    public void run() {
        CrashRecord record = Records.create(this.a_4.c, this.b_3, 10, "", this.c, this.d);
        // Mode 0 uploads right away, mode 1 only stores the record; any other value leaves e_3
        // unset, so the waiting thread keeps spinning.
        switch (Settings.reportMode(this.a_4.c)) {
            case 0:
                this.a_4.a(record);
                break;
            case 1:
                // store only, upload later
                try {
                    Records.keep(this.a_4.c, record);
                } catch (Exception e) {
                    b.a(e);
                } finally {
                    // Set in finally so the waiting crash thread is released even if storing
                    // fails.
                    this.a_4.e_3 = true;
                }
                break;
            default:
                break;
        }
        super.run();
    }

}
