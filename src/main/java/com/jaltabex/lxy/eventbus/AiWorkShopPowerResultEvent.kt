/*
 * Posted by AiWorkShopMsgReceiver when a subtype-2 message carries a generation id and images.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class AiWorkShopPowerResultEvent(val taskId: String, val imageList: List<String>) : EventBus.Event
