/*
 * Event message carrying a room id for bus subscribers.
 */
package com.jaltabex.lxy.eventbus;

public class CircleGreetEvent implements EventBusHelper.EventMessage {

    public String roomId;

    public CircleGreetEvent(String roomId) {
        this.roomId = roomId;
    }
}
