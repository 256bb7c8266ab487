package com.velvilor.analytics.data;

/**
 * One stored track event: its row id and the encrypted event message.
 */
public class EventData {
    private int id;
    private String eventMessage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEventMessage() {
        return eventMessage;
    }

    public void setEventMessage(String eventMessage) {
        this.eventMessage = eventMessage;
    }
}
