/*
 * Pairs an action name with arbitrary data and turns them into a JSON object with "action" and
 * "data" keys.
 */
package com.testin.agent.c;

import com.testin.agent.base.AgentLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payload to send: its action and its data.
 */
public class Payload {
    private String action;
    private Object data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            // A null value removes the key, so unset fields are absent; a JSONException is only
            // logged and the partial object returned.
            json.put("data", data);
        } catch (JSONException e) {
            AgentLog.error("TestinPayload", e.toString());
        }
        return json;
    }
}
