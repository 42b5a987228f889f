package com.testin.agent.d;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.testin.agent.b.CrashRecord;
import com.testin.agent.b.RecordStore;
import com.testin.agent.base.AgentLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash records: making one, the data that is sent for it, and keeping it on the device.
 */
public class Records {
    /** Makes a record; an empty time is now. */
    public static CrashRecord create(Context context, int type, int kind, String time,
            String stackTrace, String description) {
        CrashRecord record = new CrashRecord();
        record.type = type;
        record.kind = kind;
        // A null or empty time means the current time.
        record.time = TextUtils.isEmpty(time) ? Format.time(null) : time;
        record.stackTrace = stackTrace;
        record.description = description;
        // Taken from Settings, so TestinAgent.init must have run, or both are null.
        record.appKey = Settings.appKey;
        record.channel = Settings.channel;
        record.app = context.getPackageName();
        try {
            // app becomes the package name, a space and versionName: a package "a.b" at version
            // "1.0" gives "a.b 1.0". If the lookup fails, it stays the bare package name.
            record.app += " " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            AgentLog.error("TestinRecord", ex.toString());
        }
        // Manufacturer and model, then "Android" and the release, all joined by spaces.
        record.device = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        return record;
    }

    /** The data sent as "submit", for a crash. */
    public static JSONObject submitData(CrashRecord record) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", record.type);
            json.put("kind", record.kind);
            json.put("time", record.time);
            json.put("stackTrace", record.stackTrace);
            json.put("description", record.description);
            json.put("appKey", record.appKey);
            json.put("channel", record.channel);
            json.put("app", record.app);
            json.put("device", record.device);
        } catch (JSONException ex) {
            AgentLog.error("TestinRecord", ex.toString());
        }
        return json;
    }

    /** The data sent as "exception", for a caught exception: the same fields as a crash. */
    public static JSONObject exceptionData(CrashRecord record) {
        return submitData(record);
    }

    /** Keeps the record on the device for a later upload. */
    public static void keep(Context context, CrashRecord record) {
        // Kept records always use the submit form, whatever their kind; the kind field inside
        // still tells a crash from an exception.
        new RecordStore(context).keep(submitData(record));
    }
}
