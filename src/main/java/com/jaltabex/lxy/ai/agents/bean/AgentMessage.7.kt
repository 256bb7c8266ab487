package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.lxy.ai.agents.chat.sse.GenMessageState
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AgentAnswer
import com.jaltabex.lxy.uikit.multitype.IMultiType
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.parcelize.Parcelize
import unnamed.ConversationIdFactory

// This excerpt is one section of the AgentMessage class. It holds the nested SystemNoticeMessage
// type, which stores a system notice and handles its state updates from server events.
// Members of AgentMessage used here, declared in the other sections:
//   suspend fun commitToDb(z: Boolean, z1: Boolean)
//   suspend fun updateBySse(state: GenMessageState, answer: AgentAnswer?, forceUpdateThread: Boolean)
//   abstract var status: Int
sealed class AgentMessage : IMultiType<AgentMessage> {

    open var id: Long = -1L

    @Keep
    @Parcelize
    data class SystemNoticeMessage(
        override var id: Long = 0L,
        override var mid: String = ConversationIdFactory.newId(),
        override var agentId: String,
        override var conversationId: String,
        override var askId: String,
        override var createTime: Long = CurrentTime.getMillis(),
        override var status: Int = 9999,
        override var text: String,
        override val shareEnable: Boolean = false
    ) : AgentMessage(), Parcelable {
        override val subType: Int
            get() = 3

        /**
         * Built only from id, so notices still at the default id 0 share the key "sys-0".
         */
        override val uniqueId: String
            get() = "sys-$id"

        override val itemType: Int
            get() = 0

        /**
         * These setters discard writes, so reads always return the fixed values.
         */
        override var extension: String?
            get() = ""
            set(value) {}

        override var playProgress: Int
            get() = -2
            set(value) {}

        override var isDelete: Boolean
            get() = false
            set(value) {}

        override val isSend: Boolean
            get() = false

        override suspend fun updateBySse(state: GenMessageState, answer: AgentAnswer?, forceUpdateThread: Boolean) {
            // The base update runs first, so the status set below is the value that ends up
            // stored.
            super.updateBySse(state, answer, forceUpdateThread)
            status
            when (state) {
                GenMessageState.Connecting, is GenMessageState.PaymentRequest -> {}
                GenMessageState.Connected -> status = 2
                GenMessageState.Generating -> {
                    status = 3
                    // Each Generating event replaces the text with the latest content, and a null
                    // answer clears it to empty.
                    text = answer?.content ?: ""
                }

                is GenMessageState.Error -> status = 4
                GenMessageState.End -> status = 0
                is GenMessageState.BANNED -> status = 5
                GenMessageState.STOP -> status = 6
            }
            // Saves on every state, including Connecting and PaymentRequest, which leave status
            // unchanged.
            commitToDb(true)
        }
    }
}
