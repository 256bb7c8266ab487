package com.jaltabex.lxy.eventbus

/**
 * 大团合照置顶成功事件
 */
class GroupPhotoPinnedEvent(val aid: String?) : EventBusContract.BusEvent
