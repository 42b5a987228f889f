package com.testin.agent.b;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The records kept on the device until an upload is taken by the server. b() takes them out as
 * one payload and holds them as being sent until a(-1) forgets them or b(-1) puts them back.
 */
public class c {
    private static final String KEPT = "kept";
    private static final String SENDING = "sending";
    private final SharedPreferences prefs;

    public c(Context context) {
        prefs = context.getSharedPreferences("testin_crash", Context.MODE_PRIVATE);
    }

    /** Keeps one record. */
    public void a(JSONObject record) {
        synchronized (c.class) {
            prefs.edit().putString(KEPT, read(KEPT).put(record).toString()).commit();
        }
    }

    /** Takes out the kept records, with any still held as being sent; null when there are none. */
    public com.testin.agent.c.e b() {
        synchronized (c.class) {
            JSONArray records = all();
            prefs.edit().putString(SENDING, records.toString()).remove(KEPT).commit();
            if (records.length() == 0) {
                return null;
            }
            com.testin.agent.c.e payload = new com.testin.agent.c.e();
            payload.a("stored");
            payload.b(records);
            return payload;
        }
    }

    /** The server took what is being sent: forgets it. The argument is the batch, -1 for all. */
    public void a(int batch) {
        synchronized (c.class) {
            prefs.edit().remove(SENDING).commit();
        }
    }

    /** The upload failed: puts what is being sent back among the kept records. */
    public void b(int batch) {
        synchronized (c.class) {
            prefs.edit().putString(KEPT, all().toString()).remove(SENDING).commit();
        }
    }

    /** What is being sent, then the records kept since. */
    private JSONArray all() {
        JSONArray records = read(SENDING);
        JSONArray kept = read(KEPT);
        for (int i = 0; i < kept.length(); i++) {
            records.put(kept.opt(i));
        }
        return records;
    }

    private JSONArray read(String key) {
        try {
            return new JSONArray(prefs.getString(key, "[]"));
        } catch (JSONException e) {
            com.testin.agent.base.b.c("TestinStore", "unreadable " + key + ": " + e);
            return new JSONArray();
        }
    }
}
