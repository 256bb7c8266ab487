package com.jaltabex.lxy.stroll.event

import com.jaltabex.lxy.eventbus.EventBusHelper

/**
 * 请求漫步页切到“发现”。
 */
class StrollSwitchToExploreTabEvent : EventBusHelper.EventMessage
