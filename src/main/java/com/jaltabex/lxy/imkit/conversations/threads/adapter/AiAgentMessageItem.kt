/*
 * Turns an AI agent card model into a thread-list item with a fixed layout and rank 0, and orders
 * it by the card's update time. The companion saves the click and removal moments as
 * CurrentTime.millis in the CHAT scene, under keys passed through IntentUtils.appendUid. Each of
 * these values reads back as 0 when it has never been saved.
 */
package com.jaltabex.lxy.imkit.conversations.threads.adapter

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.jvm.CurrentTime
import unnamed.IntentUtils

@StabilityInferred(parameters = 0)
data class AiAgentMessageItem(
    var model: AiAgentCardModel
) : MessageItem() {

    override val itemType: Int
        get() = R.layout.list_item_threads_ai_agent

    /**
     * Rank 0 puts this item with chat threads that have no priority, pinned gift or super
     * greeting.
     */
    override val rank: Int
        get() = 0

    override val updateTime: Long
        get() = model.updateTimeMillis

    @Keep
    @StabilityInferred(parameters = 0)
    data class AiAgentCardModel(
        @Keep
        var lastMsg: String? = null,
        @Keep
        var showRedDot: Boolean = false,
        @Keep
        var updateTimeMillis: Long
    ) {
        companion object {

            /**
             * setRead and lastReadTimeMillis use the same key, and remove and lastRemoveTimeMillis
             * use another, so each pair must keep the same key string.
             */
            fun setRead() {
                SPUtil.saveValue(SPUtil.SCENE.CHAT, IntentUtils.appendUid("key_ai_agent_thread_click_time_millions"), CurrentTime.millis)
            }

            fun remove() {
                SPUtil.saveValue(SPUtil.SCENE.CHAT, IntentUtils.appendUid("key_ai_agent_thread_remove_time_millions"), CurrentTime.millis)
            }

            fun lastReadTimeMillis() = SPUtil.getLong(SPUtil.SCENE.CHAT, IntentUtils.appendUid("key_ai_agent_thread_click_time_millions"), 0L)

            fun lastRemoveTimeMillis() = SPUtil.getLong(SPUtil.SCENE.CHAT, IntentUtils.appendUid("key_ai_agent_thread_remove_time_millions"), 0L)
        }
    }

}
