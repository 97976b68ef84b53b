// Stand-in for the Umeng push SDK's UMessage: the fields of a push message, read from the push
// JSON ({"msg_id", "display_type", "body": {...}, "extra": {...}}; top level as a fallback).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public int builder_id;
    public String title;
    public String text;
    public String ticker;
    public String custom;

    public UMessage(JSONObject json) {
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        builder_id = body.optInt("builder_id", 0);
        title = body.optString("title", null);
        text = body.optString("text", null);
        ticker = body.optString("ticker", null);
        custom = body.optString("custom", null);
    }
}
