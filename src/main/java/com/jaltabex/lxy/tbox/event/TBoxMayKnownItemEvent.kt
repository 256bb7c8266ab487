/*
 * An event bus event that wraps a single BoxInfo.
 */
package com.jaltabex.lxy.tbox.event

import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.BoxInfo
import com.jaltabex.lxy.eventbus.EventBus

class TBoxMayKnownItemEvent(val boxInfo: BoxInfo) : EventBus.Event
