package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import com.jaltabex.lxy.uikit.multitype.IMultiType
import com.jaltabex.lxy.uikit.widget.menu.LongClickMenuItem
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.parcelize.Parcelize
import unnamed.ConversationIdFactory

/**
 * AI智能体消息体
 */
sealed class AgentMessage : IMultiType<AgentMessage> {
    open var id: Long = -1
    abstract var mid: String
    abstract var agentId: String
    abstract var conversationId: String//会话id
    abstract var askId: String
    abstract var createTime: Long
    abstract var status: Int
    abstract var extension: String?

    /**
     * 消息文本内容
     */
    abstract val text: String?

    /**
     * 消息子类型
     */
    abstract val subType: Int

    /**
     * 是否可分享
     */
    abstract val shareEnable: Boolean

    /**
     * 长按菜单项
     */
    open val longClickMenuItem: List<LongClickMenuItem>?
        get() = null

    /**
     * 语音播放进度
     */
    abstract var playProgress: Int

    //消息发送者
    abstract val isSend: Boolean

    //消息体是否被删除
    abstract var isDelete: Boolean

    /**
     * 用户发送的文本消息
     *
     * @property extension 扩展字段
     */
    @Keep
    @Parcelize
    data class TextMessageSender(
        override var id: Long = 0L,
        override var mid: String = ConversationIdFactory.generate(),
        override var agentId: String = "",
        override var conversationId: String = "",
        override var askId: String = "",
        override var createTime: Long = CurrentTime.getMillis(),
        override var status: Int = -2,
        override var text: String,
        override val shareEnable: Boolean = false,
    ) : AgentMessage(), Parcelable {

        /**
         * Reads always return an empty string and writes are dropped, so this message keeps no
         * extension data.
         */
        override var extension: String?
            get() = ""
            set(value) {}

        override fun getItemType(): Int {
            return 3
        }

        override val subType: Int
            get() = 0

        /**
         * Fixed at -2 and setter ignores input; this message has no playback progress to track.
         */
        override var playProgress: Int
            get() = -2
            set(value) {}

        override val isSend: Boolean
            get() = true

        /**
         * Built only from id, so two messages that keep the default id of 0 both get "msg-0".
         */
        override fun getUniqueId(): String {
            return "msg-" + id
        }

        /**
         * Always false and cannot be changed through this property.
         */
        override var isDelete: Boolean
            get() = false
            set(value) {}

        override val longClickMenuItem: List<LongClickMenuItem>
            get() = listOf(LongClickMenuItem.COPY)
    }

    /**
     * 卡片结束时的消息结构体
     */
    @Keep
    @Parcelize
    data class VHCardFinishMessageReceiver(
        override var id: Long = 0L,
        override var mid: String = ConversationIdFactory.generate(),
        override var agentId: String,
        override var conversationId: String,
        override var askId: String,
        override var createTime: Long = CurrentTime.getMillis(),
        override var status: Int = 9999,
        var ext: Extension?,
    ) : AgentMessage(), Parcelable {

        /**
         * Every read serializes ext again, and a write replaces ext with the parsed value; a null
         * ext reads back as the string "null".
         */
        override var extension: String?
            get() = SseChatManager.gson.toJson(ext)
            set(value) {
                ext = SseChatManager.gson.fromJson(value, Extension::class.java)
            }
        override val shareEnable: Boolean
            get() = false
        override var playProgress: Int
            get() = -2
            set(value) {}

        /**
         * The text is always wrapped in brackets, so a null ext gives "[]".
         */
        override val text: String
            //这里考虑要不要去掉[]
            get() = "[${ext?.text ?: ""}]"


        override fun getItemType(): Int {
            return 9
        }

        override val subType: Int
            get() = 5

        override val isSend: Boolean
            get() = false

        override fun getUniqueId(): String {
            return "msg-" + id
        }

        /**
         * Always false and cannot be changed through this property.
         */
        override var isDelete: Boolean
            get() = false
            set(value) {}

        /**
         * Must be Parcelable because ext is parcelled with the outer message.
         */
        @Keep
        @Parcelize
        data class Extension(
            var text: String,
            var vhCardInfo: VhCardInfo? = null,
        ) : Parcelable
    }
}
