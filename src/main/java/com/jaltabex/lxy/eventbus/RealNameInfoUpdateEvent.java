/*
 * Empty marker event; its class alone signals the update to subscribers.
 */
package com.jaltabex.lxy.eventbus;

public class RealNameInfoUpdateEvent implements EventBusHelper.EventMessage {
}
