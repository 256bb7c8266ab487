/*
 * An EventBus event with no fields; the event itself is the signal.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class AiWorkShopHomeRefreshEvent : EventBus.Event
