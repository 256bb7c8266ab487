package com.jaltabex.lxy.im

import com.jaltabex.lxy.database.vo.MessageVo

/**
 * What screens hold of the messaging service once bound: sending a message built by MessageVo's
 * builders.
 */
interface IMessagingService {
    fun sendMessage(messageVo: MessageVo)
}
