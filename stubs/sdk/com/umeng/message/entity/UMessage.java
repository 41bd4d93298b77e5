/*
 * Stand-in for the Umeng push SDK (see PushAgent): one pushed message, read from the push JSON
 * {"display_type":"notification"|"custom","body":{"title","text","after_open","url","custom"},"extra":{...}}.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public static final String NOTIFICATION_GO_URL = "go_url";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String display_type;
    public String title;
    public String text;
    public String after_open;
    public String url;
    public String custom;
    public Map<String, String> extra;
    private final String raw;

    public UMessage(JSONObject json) {
        raw = json.toString();
        display_type = json.optString("display_type", "notification");
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        title = body.optString("title");
        text = body.optString("text");
        after_open = body.optString("after_open");
        url = body.optString("url");
        custom = body.optString("custom");
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }

    /**
     * The JSON this message was read from.
     */
    public JSONObject getRaw() {
        try {
            return new JSONObject(raw);
        } catch (org.json.JSONException e) {
            return new JSONObject();
        }
    }
}
