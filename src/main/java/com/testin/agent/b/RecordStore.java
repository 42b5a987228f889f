package com.testin.agent.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.base.AgentLog;
import com.testin.agent.c.Payload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The records kept on the device until an upload is taken by the server. takeAll() takes them out
 * as one payload and holds them as being sent until forget(-1) forgets them or putBack(-1) puts
 * them back.
 */
public class RecordStore {
    private static final String KEPT = "kept";
    private static final String SENDING = "sending";
    private final SharedPreferences prefs;

    public RecordStore(Context context) {
        prefs = context.getSharedPreferences("testin_crash", Context.MODE_PRIVATE);
    }

    /** Keeps one record. */
    public void keep(JSONObject record) {
        // The lock is the class, not the instance: every caller builds its own RecordStore, and
        // read-modify-write of the array must not interleave across threads.
        synchronized (RecordStore.class) {
            // commit writes synchronously, so the record is stored before the call returns.
            prefs.edit().putString(KEPT, read(KEPT).put(record).toString()).commit();
        }
    }

    /** Takes out the kept records, with any still held as being sent; null when there are none. */
    public Payload takeAll() {
        synchronized (RecordStore.class) {
            JSONArray records = all();
            // The slot being sent becomes the merged list even when it is empty, and the kept slot
            // is cleared. Calling takeAll again before forget or putBack sends the same records
            // again.
            prefs.edit().putString(SENDING, records.toString()).remove(KEPT).commit();
            if (records.length() == 0) {
                return null;
            }
            Payload payload = new Payload();
            payload.setAction("stored");
            payload.setData(records);
            return payload;
        }
    }

    /** The server took what is being sent: forgets it. The argument is the batch, -1 for all. */
    public void forget(int batch) {
        synchronized (RecordStore.class) {
            prefs.edit().remove(SENDING).commit();
        }
    }

    /** The upload failed: puts what is being sent back among the kept records. */
    public void putBack(int batch) {
        synchronized (RecordStore.class) {
            // Records being sent stay ahead of those kept since, preserving their order.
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
            AgentLog.error("TestinStore", "unreadable " + key + ": " + e);
            return new JSONArray();
        }
    }
}
