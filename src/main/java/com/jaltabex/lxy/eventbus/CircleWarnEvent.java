/*
 * Event message carrying a room id, a target uid and text content; all three fields are public and
 * can be changed after posting.
 */
package com.jaltabex.lxy.eventbus;

public class CircleWarnEvent implements EventBusHelper.EventMessage {

    public String roomId;
    public String toUid;
    public String content;

    public CircleWarnEvent(String roomId,String toUid, String content) {
        this.roomId = roomId;
        this.toUid= toUid;
        this.content = content;
    }
}
