package com.testin.agent.a;

import com.testin.agent.b.CrashRecord;
import com.testin.agent.d.Records;

/**
 * Background report of a caught exception, made by b.b: a kind-11 record reported through the
 * handler.
 */
class d extends Thread {
    final b a_4;

    d(b handler, int type, String stacktrace,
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
        CrashRecord record = Records.create(this.a_4.c, this.b_3, 11, "", this.c, this.d);
        this.a_4.a(record);
    }

}
