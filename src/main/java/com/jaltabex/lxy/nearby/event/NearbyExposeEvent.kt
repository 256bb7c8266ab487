/*
 * Event for the app event bus that carries one mutable expose card banner.
 */
package com.jaltabex.lxy.nearby.event

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ExposeCardBanner
import com.jaltabex.lxy.eventbus.AppEventBus

@Keep
class NearbyExposeEvent(var exposeCardBanner: ExposeCardBanner) : AppEventBus.Event
