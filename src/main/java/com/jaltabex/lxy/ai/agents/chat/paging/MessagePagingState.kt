/*
 * Takes a snapshot of the last loaded message's key fields, together with a count, for paging.
 */
package com.jaltabex.lxy.ai.agents.chat.paging

import com.jaltabex.lxy.ai.agents.db.LocalAgentMessage

object MessagePagingState {

    /**
     * A null lastMsg leaves every field null except count.
     */
    fun createLastState(lastMsg: LocalAgentMessage?, count: Int): LastState {
        return LastState(
            lastMsg?.id,
            lastMsg?.subType,
            lastMsg?.askId,
            count,
            lastMsg?.playProgress,
        )
    }

    data class LastState(
        val id: Long?,
        val subtype: Int?,
        val askId: String?,
        val count: Int,
        val playProgress: Int?,
    )

}
