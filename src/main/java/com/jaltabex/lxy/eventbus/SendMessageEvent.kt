/*
 * Marker tag type for SafeEventBus; it carries no data.
 */
package com.jaltabex.lxy.eventbus

class SendMessageEvent : SafeEventBus.EventTag
