// Stand-in for the Umeng push SDK's message (com.umeng.message.entity.UMessage): of the service's
// JSON only the app's own key-value pairs ("extra") are read.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

    public Map<String, String> extra;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject o = json.optJSONObject("extra");
        if (o != null) {
            extra = new HashMap<>();
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, o.getString(key));
            }
        }
    }
}
