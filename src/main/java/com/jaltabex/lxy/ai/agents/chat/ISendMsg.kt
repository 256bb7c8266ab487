/*
 * Defines how chat messages are sent with a scroll: either as text with optional media, or as
 * ready-built messages, after a delay and tagged with where they came from.
 */
package com.jaltabex.lxy.ai.agents.chat

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.Media

interface ISendMsg {

    fun sendMessageByScroll(
        text: String?,
        medias: List<Media>? = emptyList(),
        delay: Long = 100,
        from: MESSAGE_FROM = MESSAGE_FROM.FROM_NONE
    )

    fun sendMessageByScroll(
        vararg msgs: AgentMessage,
        delay: Long = 100,
        from: MESSAGE_FROM = MESSAGE_FROM.FROM_NONE
    )

}
