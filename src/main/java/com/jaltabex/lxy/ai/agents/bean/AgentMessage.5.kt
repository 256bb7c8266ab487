package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.lxy.uikit.multitype.IMultiType
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.parcelize.Parcelize
import unnamed.ConversationIdFactory

sealed class AgentMessage : IMultiType<AgentMessage> {
    open var id: Long = -1

    /**
     * Parcelize writes only constructor properties; the constant overrides below are not
     * parcelled.
     */
    @Parcelize
    @Keep
    data class PromptMessage(
        override var id: Long = 0,
        override var mid: String = ConversationIdFactory.create(),
        override var agentId: String,
        override var createTime: Long = CurrentTime.getMillis(),
        override var status: Int = 9999,
        override val shareEnable: Boolean = false,
        var header: Boolean = false,
        var agentInfo: AgentInfo?= null
    ) : AgentMessage(), Parcelable {
        override val itemType: Int
            get() = 7
        override val subType: Int
            get() = 4

        // Prompt cards carry no conversation data; these setters ignore their value.
        override var askId: String
            get() = ""
            set(value) {}
        override var conversationId: String
            get() = ""
            set(value) {}
        override var extension: String?
            get() = ""
            set(value) {}
        override var playProgress: Int
            get() = -2
            set(value) {}
        override var isDelete: Boolean
            get() = false
            set(value) {}

        /**
         * Identity also requires equal agentInfo, so a prompt card whose agentInfo changes is
         * treated as a different item rather than updated in place.
         */
        override fun areItemsTheSame(newItem: AgentMessage): Boolean {
            return super.areItemsTheSame(newItem) && agentInfo == (newItem as? PromptMessage)?.agentInfo
        }

        /**
         * Content matches only when header, agentInfo and the prompt's free-use count all agree,
         * so a count change redraws the card.
         */
        override fun areContentsTheSame(newItem: AgentMessage): Boolean {
            return super.areContentsTheSame(newItem)
                    && newItem is PromptMessage
                    && header == newItem.header
                    && agentInfo == newItem.agentInfo
                    && (agentInfo?.prompt?.freeUseCount == newItem.agentInfo?.prompt?.freeUseCount)

        }

        override val text: String
            get() = ""
        /**
         * Keyed by agent only, e.g. agentId "a1" gives "prompt-a1".
         */
        override val uniqueId: String
            get() = "prompt-$agentId"
        override val isSend: Boolean
            get() = false

    }
}
