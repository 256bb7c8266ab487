package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import com.jaltabex.lxy.uikit.multitype.IMultiType
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.parcelize.Parcelize
import unnamed.ConversationIdFactory

sealed class AgentMessage : IMultiType<AgentMessage> {

    open var id: Long = -1

    @Keep
    @Parcelize
    data class ImageMessageSender(
        override var id: Long = 0,
        override var mid: String = ConversationIdFactory.create(),
        override var agentId: String = "",
        override var conversationId: String = "",
        override var askId: String = "",
        override var createTime: Long = CurrentTime.getMillis(),
        override var status: Int = -2,
        override val shareEnable: Boolean = false,
        var ext: ImageMessageSender.Extension,
        ): AgentMessage(), Parcelable {

        override val itemType: Int
            get() = 5

        /**
         * Derived from id, so id 7 gives "msg-7"; every unsaved message keeps the default 0 and
         * shares "msg-0".
         */
        override val uniqueId: String
            get() = "msg-$id"

        // Stored as JSON of ext
        override var extension: String?
            get() {
                // Serialized from ext on every read, so changes to ext show up in the next read.
                return SseChatManager.gson.toJson(ext)
            }
            set(value) {
                // Replaces ext wholesale with the parsed object rather than merging fields.
                ext = SseChatManager.gson.fromJson(value, Extension::class.java)
            }

        override val text: String
            get() = "[图片]"

        /**
         * Writes are ignored; this always reads -2.
         */
        override var playProgress: Int
            get() = -2
            set(value) {}

        /**
         * Writes are ignored; this always reads false.
         */
        override var isDelete: Boolean
            get() = false
            set(value) {}

        override val subType: Int
            get() = 1

        override val isSend: Boolean
            get() = true

        @Keep
        @Parcelize
        data class Extension(
            var media: AgentMessage.Media? = null,
        ) : Parcelable
    }
}
