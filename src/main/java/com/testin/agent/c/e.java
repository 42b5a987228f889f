package com.testin.agent.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payload to send: its action and its data.
 */
public class e {
    private String action;
    private Object data;

    public void a(String action) {
        this.action = action;
    }

    public void b(Object data) {
        this.data = data;
    }

    public JSONObject a() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            json.put("data", data);
        } catch (JSONException e) {
            com.testin.agent.base.b.c("TestinPayload", e.toString());
        }
        return json;
    }
}
