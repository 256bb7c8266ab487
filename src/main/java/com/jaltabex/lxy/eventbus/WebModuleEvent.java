/*
 * Mutable event pairing an event name with a JSONObject payload. It can be built empty and filled
 * through the setters, or built whole with the two-argument constructor.
 */
package com.jaltabex.lxy.eventbus;

import org.json.JSONObject;

public class WebModuleEvent implements EventBusHelper.EventMessage {

    private String event;
    private JSONObject data;

    public WebModuleEvent() {
    }

    public JSONObject getData() {
        return data;
    }

    public String getEvent() {
        return event;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public WebModuleEvent(String event, JSONObject data) {
        this.event = event;
        this.data = data;
    }
}
