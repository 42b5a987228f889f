package com.testin.agent.a;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.testin.agent.b.CrashRecord;
import com.testin.agent.b.RecordStore;
import com.testin.agent.base.AgentLog;
import com.testin.agent.c.Payload;
import com.testin.agent.d.Format;
import com.testin.agent.d.Network;
import com.testin.agent.d.Records;
import com.testin.agent.d.Settings;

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

    void a(CrashRecord record) {
        Payload payload = new Payload();
        RecordStore store = new RecordStore(this.c);
        Payload storedPayload = store.takeAll();
        // Without network the record is only stored locally and the wait flag is set so the
        // crashing thread can continue.
        if (!Network.isConnected(this.c)) {
            // offline: keep the record for a later upload
            Records.keep(this.c, record);
            AgentLog.debug("TesetinCrashHandler", "Current network is disconnected or disabled");
            this.e_3 = true;
        } else {
            // Record type 10 is sent as "submit" and 11 as "exception"; any other type leaves the
            // payload empty.
            switch (Integer.parseInt(record.getKind())) {
                case 10:
                    payload.setAction("submit");
                    payload.setData(Records.submitData(record));
                    break;
                case 11:
                    payload.setAction("exception");
                    payload.setData(Records.exceptionData(record));
                    break;
                default:
                    break;
            }

            JSONArray localJSONArray = new JSONArray();
            localJSONArray.put(payload.toJson());
            // A previously stored payload is uploaded in the same batch as the new one.
            if (storedPayload != null) localJSONArray.put(storedPayload.toJson());

            try {
                Format.time(null);
                int i = Settings.uploadTimeout(this.c);
                String result = this.d_3.a(Network.url("/cpi/crash"), localJSONArray.toString(),"submore", i);
                // An empty reply counts as failure: the record is kept for retry, and finally
                // still sets the flag.
                if (TextUtils.isEmpty(result)) {
                    Records.keep(this.c, record);
                    return;
                }
                JSONObject resultJSONObject = new JSONObject(result);
                int en = resultJSONObject.getInt("en");
                // On en 0 a stored payload, if any, is settled with store.forget(-1); any other
                // code keeps the new record and settles it with store.putBack(-1).
                switch (en) {
                    case 0:
                        if (storedPayload != null) store.forget(-1);
                        break;
                    default:
                        Records.keep(this.c, record);
                        if (storedPayload == null) break;
                        store.putBack(-1);
                        break;
                }
            } catch (Exception e) {
                Records.keep(this.c, record);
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
            localJSONObject.put("et", Format.stackTrace(paramException));
            String json = localJSONObject.toString();
            a localSender = new a();
            // SDK-internal errors are posted separately as "sdkcatch" with 30000 as the last
            // argument; failures here are only logged, never rethrown.
            localSender.a(Network.url("/cpi/crash"), json, "sdkcatch", 30000);
        } catch (Exception localException) {
            AgentLog.error("TesetinCrashHandler", "Exception: " + localException.toString());
        }
    }

    public void a(int type, String stacktrace, String description) {
        if (c == null) {
            a(new Exception("mContext is null"));
            return;
        }

        c reportThread = new c(this, type, stacktrace,
                description);
        Format.time(null);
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
                AgentLog.error("TesetinCrashHandler", "Exception info is reported");
            } else {
                Format.time(null);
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
            AgentLog.error("TesetinCrashHandler", "Crash info is reported");
            Process.killProcess(Process.myPid());
        } else {
            a(0, Format.stackTrace(throwable), "");
            // Calls the saved previous handler; this fails if no default handler existed at
            // construction.
            b_3.uncaughtException(thread, throwable);
        }
    }
}
