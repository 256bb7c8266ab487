/*
 * Posted by AiWorkShopMsgReceiver for subtypes 4 and 5, with the title as message.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class AiWorkShopGenErrorEvent(val subType: Int, val message: String) : EventBus.Event
