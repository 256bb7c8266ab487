/*
 * An event with no fields, posted after a subtype-3 reward tip is saved.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class AiWorkShopPowerRewardEvent : EventBus.Event
