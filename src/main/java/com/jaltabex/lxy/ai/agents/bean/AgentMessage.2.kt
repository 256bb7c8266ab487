package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.lxy.uikit.multitype.IMultiType
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so every row is one of the nested types. The structural rows below return fixed values
 * for most fields and ignore writes.
 */
sealed class AgentMessage : IMultiType<AgentMessage> {

    // 消息类型
    @kotlinx.parcelize.IgnoredOnParcel
    abstract val subType : Int
    // 本地id
    open var id: Long = -1L

    // 消息id，有些消息没有msgId，直接取空串
    abstract var mid : String

    // 业务类型
    abstract var agentId : String

    abstract val text : String

    @kotlinx.parcelize.IgnoredOnParcel
    abstract var extension : String?

    abstract var conversationId : String

    @kotlinx.parcelize.IgnoredOnParcel
    abstract var status: Int
    abstract var askId: String

    @kotlinx.parcelize.IgnoredOnParcel
    abstract var playProgress: Int

    // 消息生成时间
    abstract var createTime: Long
    /**
     * 消息是否发送
     * true：发送
     * false：收到的消息消息
     */
    abstract val isSend: Boolean

    /**
     * 消息是否可删除
     * true：可删除
     * false：不可删除
     */
    abstract var isDelete: Boolean

    /**
     * 消息如果是单服务号的消息，并且可以分享，
     * 返回true；如果返回false，则不可单分享
     * @return
     */
    abstract val shareEnable: Boolean

    companion object {
        val TEXT: Int = 0

        val STATUS = 0
        val FIRST_POSITION = 0
        val ACTIONS = 0
    }

    /**
     * 时间分隔消息
     * @param id Long: 本地id
     * @param mid String: 消息id
     * @param createTime Long: 本地消息创建时间
     */
    @Keep
    @Parcelize
    data class AgentTimeSeparator(
        override var id: Long = 0L,
        override var mid: String = "",
        override var agentId: String = "",
        override var createTime: Long,
        override var status: Int = 9999,
        override val shareEnable: Boolean = false
    ) : AgentMessage(), Parcelable {
        override val isSend: Boolean
            get() = false

        /**
         * Writes are dropped, so a time separator always reports false.
         */
        override var isDelete: Boolean
            get() = false
            set(value) {}

        /**
         * -1, unlike TEXT (0), marks a row that is not a typed message.
         */
        override val subType: Int
            get() = -1

        override val text: String
            get() = ""

        /**
         * A get/set pair with an empty setter, so the value stays "" whatever is assigned.
         */
        override var extension: String?
            get() = ""
            set(value) {}

        override var conversationId: String
            get() = ""
            set(value) {}

        override var askId: String
            get() = ""
            set(value) {}

        /**
         * -2 on rows that never play; writes are dropped.
         */
        override var playProgress: Int
            get() = -2
            set(value) {}

        /**
         * 2, 12 and 1 tell the three structural rows apart, so each value must stay distinct among
         * the item types.
         */
        override fun getItemType(): Int = 2

        /**
         * Derived from createTime alone, so two separators with equal times share an id;
         * createTime 1500 gives "time-1500".
         */
        override fun getUniqueId(): String = "time-${createTime}"

    }

    @Keep
    @Parcelize
    data class AiFindFriendTail (
        override var id: Long = 0L,
        override var mid: String = "",
        override var agentId: String = "",
        override var createTime: Long = CurrentTime.getMillis(),
        override var status: Int = 9999,
        override val shareEnable: Boolean = false
    ): AgentMessage(), Parcelable {
        override val text: String
            get() = ""

        override var extension: String?
            get() = ""
            set(value) {}

        override val subType: Int
            get() = -1

        override var conversationId: String
            get() = ""
            set(value) {}

        override var askId: String
            get() = ""
            set(value) {}

        override var playProgress: Int
            get() = -2
            set(value) {}

        /**
         * Reports true, unlike the time separator, which reports false.
         */
        override val isSend: Boolean
            get() = true

        override var isDelete: Boolean
            get() = false
            set(value) {}

        /**
         * Constant id: every tail instance counts as the same item.
         */
        override fun getUniqueId(): String = "ai-find-friend-tail"

        override fun getItemType(): Int = 12
    }

    @Keep
    @Parcelize
    data class GapPlaceHolder (
        override var id: Long = 0L,
        override var mid: String = "",
        override var agentId: String = "",
        override var createTime: Long = CurrentTime.getMillis(),
        override var status: Int = 9999,
        override val shareEnable: Boolean = false
    ): AgentMessage(), Parcelable {
        override val text: String
            get() = ""

        override var extension: String?
            get() = ""
            set(value) {}

        override val subType: Int
            get() = -1

        override var conversationId: String
            get() = ""
            set(value) {}

        override var askId: String
            get() = ""
            set(value) {}

        override var playProgress: Int
            get() = -2
            set(value) {}

        override val isSend: Boolean
            get() = true

        override var isDelete: Boolean
            get() = false
            set(value) {}

        /**
         * Constant id: every gap instance counts as the same item.
         */
        override fun getUniqueId(): String = "gap"

        override fun getItemType(): Int = 1
    }
}
