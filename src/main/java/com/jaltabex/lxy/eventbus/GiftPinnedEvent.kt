/*
 * Event-bus message carrying a nullable aid and gift id, without @Keep.
 */
package com.jaltabex.lxy.eventbus

class GiftPinnedEvent(val aid: String?, val giftId: String?) : EventBusHelper.EventMessage
