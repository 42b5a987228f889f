package com.testin.agent.d;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash records: making one, the data that is sent for it, and keeping it on the device.
 */
public class a {
    /** Makes a record; an empty time is now. */
    public static com.testin.agent.b.a a(Context context, int type, int kind, String time,
            String stackTrace, String description) {
        com.testin.agent.b.a record = new com.testin.agent.b.a();
        record.type = type;
        record.kind = kind;
        record.time = TextUtils.isEmpty(time) ? f.a((Long) null) : time;
        record.stackTrace = stackTrace;
        record.description = description;
        record.appKey = e.appKey;
        record.channel = e.channel;
        record.app = context.getPackageName();
        try {
            record.app += " " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            com.testin.agent.base.b.c("TestinRecord", ex.toString());
        }
        record.device = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        return record;
    }

    /** The data sent as "submit", for a crash. */
    public static JSONObject a(com.testin.agent.b.a record) {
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
            com.testin.agent.base.b.c("TestinRecord", ex.toString());
        }
        return json;
    }

    /** The data sent as "exception", for a caught exception: the same fields as a crash. */
    public static JSONObject b(com.testin.agent.b.a record) {
        return a(record);
    }

    /** Keeps the record on the device for a later upload. */
    public static void a(Context context, com.testin.agent.b.a record) {
        new com.testin.agent.b.c(context).a(a(record));
    }
}
