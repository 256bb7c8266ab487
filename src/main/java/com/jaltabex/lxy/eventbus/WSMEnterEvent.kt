package com.jaltabex.lxy.eventbus

/**
 * 唤起心声板事件
 */
class WSMEnterEvent : EventBusContract.BusEvent, EventBusHelper.EventMessage
