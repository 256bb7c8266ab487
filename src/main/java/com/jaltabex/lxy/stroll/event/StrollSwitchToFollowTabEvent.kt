package com.jaltabex.lxy.stroll.event

import com.jaltabex.lxy.eventbus.EventBusHelper

/**
 * 请求漫步页切到“关注”。
 */
class StrollSwitchToFollowTabEvent : EventBusHelper.EventMessage
