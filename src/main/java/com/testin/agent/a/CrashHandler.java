/*
 * Sends crash and caught-exception reports to the "/cpi/crash" endpoint. Reports that cannot be
 * sent are kept on the device, and stored ones are retried alongside the next report. As the
 * default uncaught-exception handler, it blocks the crashing thread until a report thread sets
 * reportDone, then hands the crash to the previous handler. The reportDone flag is shared between
 * the report threads and that waiting thread. reportSdkError sends the SDK's own failures
 * separately and only logs when that fails too.
 */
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

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler previousHandler;
    private Uploader uploader;
    Context context;
    volatile boolean reportDone = false;
    boolean exceptionReported = false;

    private CrashHandler(Context context) {
        this.context = context;
        init();
    }

    public static CrashHandler getInstance(Context context) {
        // Only the first caller's Context is kept; later calls return the same handler whatever
        // Context they pass.
        if (instance == null) instance = new CrashHandler(context);
        return instance;
    }

    private void init() {
        if (uploader == null) uploader = new Uploader();
        // The current default is captured once, at construction, so uncaughtException can chain to
        // it later.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    void report(CrashRecord record) {
        Payload payload = new Payload();
        RecordStore store = new RecordStore(this.context);
        // Stored records are taken out before the network check.
        Payload storedPayload = store.takeAll();
        if (!Network.isConnected(this.context)) {
            // offline: keep the record for a later upload
            Records.keep(this.context, record);
            AgentLog.debug("TesetinCrashHandler", "Current network is disconnected or disabled");
            this.reportDone = true;
        } else {
            // Kind 10 becomes a "submit" action and kind 11 an "exception" action. Any other kind
            // sends a payload with neither action nor data set.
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

            JSONArray batch = new JSONArray();
            batch.put(payload.toJson());
            // The new payload goes first and the stored one, if any, second, all in one request.
            if (storedPayload != null) batch.put(storedPayload.toJson());

            try {
                Format.time(null);
                int timeout = Settings.uploadTimeout(this.context);
                String result = this.uploader.post(Network.url("/cpi/crash"), batch.toString(),"submore", timeout);
                // An empty response counts as a failed upload and keeps the record.
                if (TextUtils.isEmpty(result)) {
                    Records.keep(this.context, record);
                    return;
                }
                int en = new JSONObject(result).getInt("en");
                // On en 0 a stored payload, if any, is settled with store.forget(-1); any other
                // code keeps the new record and settles it with store.putBack(-1).
                switch (en) {
                    case 0:
                        if (storedPayload != null) store.forget(-1);
                        break;
                    default:
                        Records.keep(this.context, record);
                        if (storedPayload == null) break;
                        store.putBack(-1);
                        break;
                }
            } catch (Exception e) {
                // Any failure while posting or parsing keeps the record and also reports the
                // failure through reportSdkError.
                Records.keep(this.context, record);
                reportSdkError(e);
                return;
            } finally {
                // Always set, even on return or exception, because reportCrash busy-waits on this
                // flag.
                this.reportDone = true;
            }
        }
    }

    public static void reportSdkError(Exception exception) {
        try {
            JSONObject json = new JSONObject();
            json.put("et", Format.stackTrace(exception));
            // This uses a fresh Uploader with a fixed 30000 ms timeout, not the configured
            // uploadTimeout.
            new Uploader().post(Network.url("/cpi/crash"), json.toString(), "sdkcatch", 30000);
        } catch (Exception e) {
            AgentLog.error("TesetinCrashHandler", "Exception: " + e.toString());
        }
    }

    public void reportCrash(int type, String stacktrace, String description) {
        if (context == null) {
            // Without a Context nothing can be stored or checked, so only an SDK error is sent.
            reportSdkError(new Exception("mContext is null"));
            return;
        }

        // The report runs on its own thread, and the wait below keeps uncaughtException from
        // passing the crash on until reportDone is set.
        CrashReportThread reportThread = new CrashReportThread(this, type, stacktrace,
                description);
        Format.time(null);
        reportThread.start();
        // wait until the report thread has finished
        while (true) {
            // Spins in 1 ms sleeps until the report thread sets reportDone; if the thread never sets
            // it, this never returns.
            if (reportDone) {
                break;
            } else {
                try {
                    Thread.sleep(1);
                } catch (Exception e) {
                    reportSdkError(e);
                }
            }
        }

    }

    public void reportException(int type, String stacktrace, String description) {
        // Unlike reportCrash, this does not wait for the report thread, and with a null Context it
        // returns silently.
        if (context != null) {
            // exceptionReported suppresses repeat reports of caught exceptions; nothing in this class
            // ever sets it.
            if (exceptionReported) {
                AgentLog.error("TesetinCrashHandler", "Exception info is reported");
            } else {
                Format.time(null);
                ExceptionReportThread reportThread = new ExceptionReportThread(this, type, stacktrace,description);
                reportThread.start();
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Once any report has set reportDone, later uncaught exceptions skip reporting and the
        // previous handler, and the process is killed at once.
        if (reportDone) {
            AgentLog.error("TesetinCrashHandler", "Crash info is reported");
            Process.killProcess(Process.myPid());
        } else {
            // Crashes are reported as type 0 with an empty description, and only afterwards passed
            // to the handler captured in init.
            reportCrash(0, Format.stackTrace(throwable), "");
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
