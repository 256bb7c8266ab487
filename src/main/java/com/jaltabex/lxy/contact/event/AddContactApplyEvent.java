/*
 * Carries a contact-add request over the app's event bus as an EventMessage: an int source type
 * plus fuid, fexid and info strings, set by the constructor and read or replaced through getters
 * and setters. @Keep on the class and fields stops code shrinking from removing or renaming them.
 */
package com.jaltabex.lxy.contact.event;

import androidx.annotation.Keep;

import com.jaltabex.lxy.eventbus.EventBusHelper;

@Keep
public class AddContactApplyEvent implements EventBusHelper.EventMessage {
    @Keep
    private int sourceType;
    @Keep
    private String fuid;
    @Keep
    private String fexid;
    @Keep
    private String info;

    /**
     * Takes any values, null strings included; nothing is checked.
     */
    public AddContactApplyEvent(int sourceType, String fuid, String fexid, String info) {
        this.sourceType = sourceType;
        this.fuid = fuid;
        this.fexid = fexid;
        this.info = info;
    }

    public String getFexid() {
        return fexid;
    }

    public String getFuid() {
        return fuid;
    }

    public String getInfo() {
        return info;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setFexid(String fexid) {
        this.fexid = fexid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String toString() {
        // An int sourceType is still quoted, so type 2 prints as sourceType='2', and null strings
        // print as 'null'.
        return "AddContactApplyEvent{sourceType='" + sourceType + '\'' +
                ", fuid='" + fuid + '\'' +
                ", fexid='" + fexid + '\'' +
                ", info='" + info + '\'' +
                '}';
    }
}
