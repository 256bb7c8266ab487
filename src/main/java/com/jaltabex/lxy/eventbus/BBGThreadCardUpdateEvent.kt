package com.jaltabex.lxy.eventbus

/**
 * The BBG card in the thread list changed and should be redrawn.
 */
class BBGThreadCardUpdateEvent : EventBusHolder.Event
