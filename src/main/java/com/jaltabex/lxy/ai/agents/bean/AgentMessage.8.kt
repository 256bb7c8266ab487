package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.lxy.ai.agents.AgentThreadMsg
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import com.jaltabex.lxy.uikit.multitype.IMultiType
import com.jaltabex.lxy.uikit.widget.menu.LongClickMenuItem
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.parcelize.Parcelize
import unnamed.ConversationIdFactory

abstract class AgentMessage : IMultiType<AgentMessage> {

    open var id: Long = -1L

    /**
     * List items are identified by uniqueId, so it must be unique across all message types.
     */
    override fun getItemKey(): Any = uniqueId

    abstract val uniqueId: String

    /**
     * 1: Common message
     * 2： 卡片消息
     * 3: 搜索结果
     * 4: 推荐问题
     * 5: to do list
     * 6: typing
     * 7: step
     */
    abstract val subType: Int

    /**
     * 播放进度
     *  0-100 正在播放；
     *  -1 播放失败
     *  -2 其他
     */
    abstract var playProgress: Int

    /**
     * 0: 对方发的 | 1：用户发送的
     */
    abstract val isSend: Boolean

    /**
     * 0:未删除 | 1:已删除
     */
    abstract var isDelete: Boolean

    override fun getItemType(): Int = ItemType.UNKNOWN

    open fun getLongClickMenuItem(): List<LongClickMenuItem>? = null

    /**
     * 消息转换成 AgentThreadMsg
     */
    open fun toAgentThreadMessage(): AgentThreadMsg {
        // Copies only conversationId, mid and id (as entityId); subclasses fill in the rest.
        val ret = AgentThreadMsg()
        ret.conversationId = this.conversationId
        ret.entityId = this.id
        ret.mid = this.mid
        return ret
    }

    object ItemType {
        /** 未定义消息 */
        const val UNKNOWN = 0

        /** TASK 消息 */
        const val TASK = 8

        /** PROGRESS 消息 */
        const val PROGRESS = 1

        /** ERROR 消息 */
        const val ERROR = 3

        /** STEP 消息 */
        const val STEP = 4

        /** CHAT 消息 */
        const val CHAT = 5

        /** CARD 消息 */
        const val CARD = 6

        /** EVENT 消息 */
        const val EVENT = 7

        /** MESSAGE_LOADING 消息 */
        const val MESSAGE_LOADING = 19
    }

    /**
     * 播放进度状态
     */
    object PlayProgress {
        /** 播放失败 */
        const val PLAY_PROGRESS_FAILED = -1
        /** 其他 */
        const val PLAY_PROGRESS_OTHER = -2
        /** 播放值区间 [0,100) */
        const val PLAY_PROGRESS_PALYING = 0
        /** 播放值区间 [0,100) */
        const val PLAY_PROGRESS_END = 100
    }

    object ImageFileSuffix {
        const val WEBP = "sima-sticker"
        const val PDF = "pdf"
        const val PNG = "png"
        const val JPEG = "jpeg"
        const val JPG = "jpg"
        const val BMP = "bmp"
        const val GIF = "gif"
        const val SVG = "svg"
        const val TIFF = "tiff"
    }



    @Keep
    @Parcelize
    data class TaskMessageSender(
        override var id: Long = 0,
        override var mid: String = ConversationIdFactory.create(),
        override var agentId: String = "",
        override var conversationId: String = "",
        override var askId: String = "",
        override var createTime: Long = CurrentTime.getMillis(),
        override var status: Int = 9999,
        //发送的文本
        override var text: String,
        // 是否可以分享
        override val shareEnable: Boolean = false,
        var ext: Extension,
    ) : AgentMessage(), Parcelable {
        /**
         * Not stored: every read serializes ext to JSON with Gson, and every write parses the JSON
         * into a new Extension that replaces ext.
         */
        override var extension: String?
            get() = SseChatManager.gson.toJson(ext)
            set(value) {
                ext = SseChatManager.gson.fromJson(value, Extension::class.java)
            }

        /**
         * Also the list item key, so senders sharing an id collide; id 42 gives "task-42", and the
         * default id 0 gives "task-0".
         */
        override val uniqueId: String
            get() = "task-${id}"

        override val subType: Int
            get() = 2

        /**
         * Always -2 (PLAY_PROGRESS_OTHER); writes are ignored.
         */
        override var playProgress: Int
            get() = -2
            set(value) {
            }

        override val isSend: Boolean
            get() = true

        /**
         * Always false; writes are ignored, so this message cannot be marked deleted.
         */
        override var isDelete: Boolean
            get() = false
            set(value) {
            }

        override fun getItemType(): Int {
            return ItemType.TASK
        }

        override fun getLongClickMenuItem(): List<LongClickMenuItem> {
            return listOf(LongClickMenuItem.COPY)
        }

        override fun toAgentThreadMessage(): AgentThreadMsg {
            // The thread entry shows the fixed "[任务]" placeholder instead of the sent text.
            return super.toAgentThreadMessage().apply {
                text = "[任务]"
            }
        }

        /**
         * Kept so the field names Gson reads and writes by reflection survive shrinking.
         */
        @Keep
        @Parcelize
        data class Extension(
            var prompt: AgentPrompt? = null,
            var imgList: List<Media>? = null
        ) : Parcelable

    }


}
