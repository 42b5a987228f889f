package com.testin.agent.a;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Crash handler singleton: it reports a crash, waits for the upload, then hands the throwable to
 * the previously installed default handler.
 */
public class b implements Thread.UncaughtExceptionHandler {
    private static b a_4;
    private Thread.UncaughtExceptionHandler b_3;
    private a d_3;
    Context c;
    volatile boolean e_3 = false;
    boolean f_3 = false;

    private b(Context context) {
        this.c = context;
        a();
    }

    public static b a(Context context) {
        // Not synchronised; the first context passed is kept for the life of the process.
        if (a_4 == null) a_4 = new b(context);
        return a_4;
    }

    private void a() {
        if (d_3 == null) d_3 = new a();
        // The previous default handler is captured here and called after reporting in
        // uncaughtException.
        b_3 = Thread.getDefaultUncaughtExceptionHandler();
    }

    void a(com.testin.agent.b.a record) {
        com.testin.agent.c.e payload = new com.testin.agent.c.e();
        com.testin.agent.b.c store = new com.testin.agent.b.c(this.c);
        com.testin.agent.c.e storedPayload = store.b();
        // Without network the record is only stored locally and the wait flag is set so the
        // crashing thread can continue.
        if (!com.testin.agent.d.d.a(this.c)) {
            // offline: keep the record for a later upload
            com.testin.agent.d.a.a(this.c, record);
            com.testin.agent.base.b.a("TesetinCrashHandler", "Current network is disconnected or disabled");
            this.e_3 = true;
        } else {
            // Record type 10 is sent as "submit" and 11 as "exception"; any other type leaves the
            // payload empty.
            switch (Integer.valueOf(record.c()).intValue()) {
                case 10:
                    payload.a("submit");
                    payload.b(com.testin.agent.d.a.a(record));
                    break;
                case 11:
                    payload.a("exception");
                    payload.b(com.testin.agent.d.a.b(record));
                    break;
                default:
                    break;
            }

            JSONArray localJSONArray = new JSONArray();
            localJSONArray.put(payload.a());
            // A previously stored payload is uploaded in the same batch as the new one.
            if (storedPayload != null) localJSONArray.put(storedPayload.a());

            try {
                com.testin.agent.d.f.a((Long) null);
                int i = com.testin.agent.d.e.f(this.c);
                String result = this.d_3.a(com.testin.agent.d.d.a("/cpi/crash"), localJSONArray.toString(),"submore", i);
                // An empty reply counts as failure: the record is kept for retry, and finally
                // still sets the flag.
                if (TextUtils.isEmpty(result)) {
                    com.testin.agent.d.a.a(this.c, record);
                    return;
                }
                JSONObject resultJSONObject = new JSONObject(result);
                int en = resultJSONObject.getInt("en");
                // On en 0 a stored payload, if any, is settled with store.a(-1); any other code
                // keeps the new record and settles it with store.b(-1).
                switch (en) {
                    case 0:
                        if (storedPayload != null) store.a(-1);
                        break;
                    default:
                        com.testin.agent.d.a.a(this.c, record);
                        if (storedPayload == null) break;
                        store.b(-1);
                        break;
                }
            } catch (Exception e) {
                com.testin.agent.d.a.a(this.c, record);
                a(e);
                return;
            } finally {
                // Always set, even on return or exception, because a() busy-waits on this flag.
                this.e_3 = true;
            }
        }
    }

    public static void a(Exception paramException) {
        try {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("et", com.testin.agent.d.f.a(paramException));
            String json = localJSONObject.toString();
            a localSender = new a();
            // SDK-internal errors are posted separately as "sdkcatch" with 30000 as the last
            // argument; failures here are only logged, never rethrown.
            localSender.a(com.testin.agent.d.d.a("/cpi/crash"), json, "sdkcatch", 30000);
        } catch (Exception localException) {
            com.testin.agent.base.b.c("TesetinCrashHandler", "Exception: " + localException.toString());
        }
    }

    public void a(int type, String stacktrace, String description) {
        if (c == null) {
            a(new Exception("mContext is null"));
            return;
        }

        c reportThread = new c(this, type, stacktrace,
                description);
        com.testin.agent.d.f.a((Long) null);
        reportThread.start();
        // wait until the report thread has finished
        while (true) {
            // Spins in 1 ms sleeps until the report thread sets e_3; if the thread never sets it,
            // this never returns.
            if (e_3) {
                break;
            } else {
                try {
                    Thread.sleep(1);
                } catch (Exception e) {
                    a(e);
                }
            }
        }

    }

    public void b(int type, String stacktrace, String description) {
        if (c != null) {
            // f_3 suppresses repeat reports of caught exceptions; nothing in this class ever sets
            // it.
            if (f_3) {
                com.testin.agent.base.b.c("TesetinCrashHandler", "Exception info is reported");
            } else {
                com.testin.agent.d.f.a((Long) null);
                d reportThread = new d(this, type, stacktrace,description);
                reportThread.start();
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A second crash after a report has finished kills the process immediately instead of
        // reporting again.
        if (e_3) {
            com.testin.agent.base.b.c("TesetinCrashHandler", "Crash info is reported");
            Process.killProcess(Process.myPid());
        } else {
            a(0, com.testin.agent.d.f.a(throwable), "");
            // Calls the saved previous handler; this fails if no default handler existed at
            // construction.
            b_3.uncaughtException(thread, throwable);
        }
    }
}
