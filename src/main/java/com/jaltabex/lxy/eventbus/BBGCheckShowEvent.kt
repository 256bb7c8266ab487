package com.jaltabex.lxy.eventbus

/**
 * Asks the BBG entrance to check again whether it should show.
 */
class BBGCheckShowEvent : EventBusHolder.Event
