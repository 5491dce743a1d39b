package com.v5kf.client.lib.entity;

import org.json.JSONObject;

/** Stand-in for the V5kf chat SDK's message (not served by any registry): its text and the custom content the app attaches. */
public class V5Message {
    private final String content;
    private JSONObject customContent;

    public V5Message(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public JSONObject getCustom_content() {
        return customContent;
    }

    public void setCustom_content(JSONObject customContent) {
        this.customContent = customContent;
    }
}
