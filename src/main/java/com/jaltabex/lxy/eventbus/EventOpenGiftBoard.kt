package com.jaltabex.lxy.eventbus

/**
 * Opens the gift board; source names the page that asked for it.
 */
class EventOpenGiftBoard(val source: String) : EventBusHelper.EventMessage
