/*
 * Event object for AppEventBus that carries a user id and an accept status. Both fields start
 * unset, as null and zero, until the setters fill them.
 */
package com.jaltabex.lxy.contacts.event;

import com.jaltabex.lxy.eventbus.AppEventBus;

public class ContactRequestSendEvent implements AppEventBus.Event {
    private String uid;
    private long acceptStatus;

    public long getAcceptStatus() {
        return acceptStatus;
    }

    public String getUid() {
        return uid;
    }

    public void setAcceptStatus(long acceptStatus) {
        this.acceptStatus = acceptStatus;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
