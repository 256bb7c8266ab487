/*
 * An AppEventBus event type with no fields, so only its type carries meaning.
 */
package com.jaltabex.lxy.imkit.conversations.threadnotifyguide;

import com.jaltabex.lxy.eventbus.AppEventBus;

public class NotifyGuideEvent implements AppEventBus.Event {
}
