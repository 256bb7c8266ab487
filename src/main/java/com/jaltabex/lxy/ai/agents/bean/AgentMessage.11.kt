package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import com.jaltabex.lxy.uikit.multitype.IMultiType
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.parcelize.Parcelize
import unnamed.ConversationIdFactory

abstract class AgentMessage : IMultiType<AgentMessage> {
    open var id: Long = -1L

    @Keep
    @Parcelize
    data class VhCardMessageReceiver(
        override var id: Long = 0L,
        override var mid: String = ConversationIdFactory.generateId(),
        override var agentId: String,
        override var conversationId: String,
        override var askId: String,
        override var createTime: Long = CurrentTime.getMillis(),
        override var status: Int = 9999,
        var ext: Extension?
    ) : AgentMessage(), Parcelable {
        /**
         * Always -2; assigned values are discarded.
         */
        override var playProgress: Int
            get() = -2
            set(value) {}

        // Serialized form of [ext], stored and restored as JSON
        override var extension: String?
            get() = SseChatManager.gson.toJson(ext)
            set(value) {
                ext = SseChatManager.gson.fromJson(value, Extension::class.java)
            }

        override val itemType = 10
        override val subType = 6

        /**
         * Always false; setting it has no effect.
         */
        override var isDelete: Boolean
            get() = false
            set(value) {}
        override val shareEnable: Boolean
            get() = false
        override val text: String
            get() = "[创建虚拟人]"
        /**
         * Built from id alone, so receivers left at the default id 0 all share "msg-0".
         */
        override val uniqueId: String
            get() = "msg-$id"
        override val isSend: Boolean
            get() = false

        override fun areItemsTheSame(newItem: AgentMessage): Boolean {
            // Two receivers count as the same item only when the base check passes and their
            // serialized extensions are equal, so any change in card info makes them differ.
            return super.areItemsTheSame(newItem) && this.extension == newItem.extension
        }

        @Keep
        @Parcelize
        data class Extension(
            var vhCardInfo: VhCardInfo? = null
        ) : Parcelable

    }
}
