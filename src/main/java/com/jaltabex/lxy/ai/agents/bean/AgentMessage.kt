/*
 * Models every item of an agent chat list as one sealed hierarchy. The same objects are diffed by
 * a multi-type list, stored as LocalAgentMessage rows and summarised as AgentThreadMsg entries for
 * the conversation list. The base class holds the shared persistence. commitToDb and commitStatus
 * insert a row while id <= 0 and keep the returned id; after that they update fields in place.
 * Receiver subclasses override updateBySse: super first adopts the answer's messageId as mid, then
 * the stream state is mapped onto the status constants at the bottom of the file, and the result
 * is committed. toMessageReceiver builds the right receiver from an AgentAnswer by its message
 * type. Because most uniqueId values embed id, an item's list identity changes when its first
 * insert assigns the row id.
 */
package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.lxy.ai.agents.AgentThreadMsg
import com.jaltabex.lxy.ai.agents.chat.sse.GenMessageState
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.db.LocalAgentMessage
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AgentAnswer
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.multitype.IMultiType
import com.jaltabex.lxy.uikit.payload.IfNotEquals
import com.jaltabex.lxy.uikit.payload.Payload
import com.jaltabex.lxy.uikit.payload.value
import com.jaltabex.lxy.uikit.widget.menu.LongClickMenuItem
import com.jaltabex.tk.kernel.jvm.CurrentTime
import com.jaltabex.tk.kernel.jvm.notBlankOr
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ConversationIdFactory
import unnamed.MarkdownKit

/**
 * Subclasses fix itemType, subType and uniqueId. A property that means nothing to a subclass is
 * overridden with a getter that returns a constant and, for var properties, a setter that discards
 * the value.
 */
sealed class AgentMessage : IMultiType<AgentMessage> {
    /**
     * These two UI flags are not written by toLocalAgentMessage, so they live only in memory. They
     * take part in areContentsTheSame and have their own payload keys in getChangePayload.
     */
    var firstPosition = false
    var supportRegenAction = false

    /**
     * A value <= 0 means the message has no database row yet. commitStatus and commitToDb then
     * insert the whole row and store the id the DAO returns. Any later commit updates that row by
     * this id.
     */
    open var id: Long = -1 // 本地ID，唯一标识

    companion object {
        /**
         * Payload keys for the four fields that getChangePayload compares, so a bound view can
         * redraw only the part that changed.
         */
        val TEXT = Payload.value(1)
        val STATUS = Payload.value(2)
        val FIRST_POSITION = Payload.value(3)
        val ACTIONS = Payload.value(4)
    }

    abstract var status: Int

    /**
     * Identity rests on uniqueId alone. Several subclasses use the same "msg-$id" form, so a
     * TextMessageReceiver and an ImageMessageReceiver that share id 5 both give "msg-5" and count
     * as the same item.
     */
    override fun areItemsTheSame(newItem: AgentMessage): Boolean = uniqueId == newItem.uniqueId

    /**
     * Only status, text and the two UI flags are compared. A change in playProgress, createTime,
     * mid or extension alone does not mark the item as changed unless a subclass overrides this.
     */
    override fun areContentsTheSame(newItem: AgentMessage): Boolean {
        return status == newItem.status && text == newItem.text && firstPosition == newItem.firstPosition && supportRegenAction == newItem.supportRegenAction
    }

    /**
     * Each check hands IfNotEquals the diff payload when that field differs between old and new
     * item, and null when it matches, before its key is added. complete() then produces the
     * payload returned to the list.
     */
    override fun getChangePayload(newItem: AgentMessage): Payload {
        val payload = Payload.obtainDiff(this, newItem)
        IfNotEquals(if (payload.oldItem().status != payload.newItem().status) payload else null).add(STATUS)
        IfNotEquals(if (payload.oldItem().text != payload.newItem().text) payload else null).add(TEXT)
        IfNotEquals(
            if (payload.oldItem().supportRegenAction != payload.newItem().supportRegenAction) payload else null
        ).add(ACTIONS)
        IfNotEquals(
            if (payload.oldItem().firstPosition != payload.newItem().firstPosition) payload else null
        ).add(FIRST_POSITION)
        return payload.complete()
    }

    /**
     * 播放进度
     */
    abstract var playProgress: Int

    abstract var agentId: String
    abstract var conversationId: String
    abstract var askId: String

    abstract var createTime: Long

    /**
     * This is either a server message id or one made by ConversationIdFactory. The base
     * updateBySse overwrites it with the answer's messageId whenever an answer is passed.
     */
    abstract var mid: String

    /**
     * 当前是播放状态?
     */
    val isPlaying get() = playProgress > -1

    /**
     * 是否支持播放
     */
    fun supportPlaying() = playProgress >= -1

    open val longClickMenuItem: List<LongClickMenuItem>
        get() = emptyList()

    /**
     * The string is parsed with the shared Markdown parser, and the visitor appends the text of
     * each node into the builder. The result is trimmed, so leading or trailing blank lines left
     * by block nodes are removed. Because this is a member extension, it can only be called inside
     * AgentMessage and its subclasses.
     */
    fun String.markdownToPlainText(): String {
        val xt = MarkdownKit.instance().parser().parse(this)

        val appendable = StringBuilder()
        // 将每个节点的文本内容追加到输出字符串中
        MarkdownPlainTextVisitor(appendable).apply {
            xt.accept(this)
        }

        return appendable.toString().trim()
    }

    /**
     * 收到完整消息，即:
     * 1. 状态为 0 或 >= 5
     * 2. mid 不是本地 id
     */
    val isWholeMsgGot get() = (status == 0 || status >= 5) && !ConversationIdFactory.isLocalId(mid)

    /**
     * 是否支持分享
     */
    abstract val shareEnable: Boolean

    /**
     * The format differs per subclass: "msg-$id", "sys-$id" or "task-$id" for stored messages,
     * "time-$createTime" for separators, "prompt-$agentId" for prompt cards, and the fixed "gap"
     * and "ai-find-friend-tail".
     */
    abstract val uniqueId: String

    abstract val isSend: Boolean

    /**
     * Card and image types serialise their ext object to JSON here with gson and parse it back in
     * the setter. The other types return "" and ignore writes.
     */
    abstract var extension: String? // 扩展字段
    abstract val subType: Int

    abstract val text: String

    /**
     * Every subclass in this file returns false and discards writes, so toLocalAgentMessage always
     * stores false from them.
     */
    abstract var isDelete: Boolean

    /**
     * 转为会话列表用的 AgentThreadMsg
     */
    open fun toAgentThreadMessage(): AgentThreadMsg {
        // The preview is chosen by status. While thinking, a blank text falls back to the thinking
        // tip. While generating, the same text as MESSAGE_GENING_TIP is always shown, even if text
        // already has content. On error, a blank text falls back to the same text as
        // MESSAGE_ERROR_TIP. Any other status cuts text to 100 raw characters, markup included,
        // before converting Markdown to plain text.
        fun convertText(): String = when (status) {
            MESSAGE_STATUS_RECEIVE_THINKING -> text.notBlankOr { "正在思考..." }
            MESSAGE_STATUS_RECEIVE_GENERATING -> "正在为你生成..."
            MESSAGE_STATUS_RECEIVE_ERROR -> text.notBlankOr { "生成失败" }
            else -> text.take(100).markdownToPlainText()
        }

        // The arguments are positional, so their order must match the AgentThreadMsg constructor:
        // agent, message id, sender flag, time, subType, preview text, status.
        return AgentThreadMsg(
            agentId, mid, isSend, createTime, subType, convertText(), status
        )
    }

    /**
     * This copies every persisted field, playProgress and the serialised extension included.
     * firstPosition and supportRegenAction are left out.
     */
    open fun toLocalAgentMessage() = LocalAgentMessage(
        id = id,
        mid = mid,
        agentId = agentId,
        conversationId = conversationId,
        askId = askId,
        createTime = createTime,
        subType = subType,
        text = text,
        status = status,
        isSender = isSend,
        isDelete = isDelete,
        shareEnable = shareEnable,
        playProgress = playProgress,
        extension = extension,
    )

    /**
     * Builds a new message of the class that matches a subType code: 0 text, 1 image, 7 Rf card, 3
     * system notice, 6 Vh card, 5 VHCardFinish. Any other code, such as 2, 4 or -1, yields null.
     * The receiver itself is not changed. Card and image types rebuild ext by parsing the stored
     * extension JSON with gson, because their text is derived from ext rather than copied.
     */
    fun modify(subType: Int): AgentMessage? = when (subType) {
        0 -> {
            // Only this branch carries playProgress over. subType is not passed, so the new text
            // receiver takes its default of 0.
            TextMessageReceiver(
                id = id,
                mid = mid,
                agentId = agentId,
                conversationId = conversationId,
                askId = askId,
                createTime = createTime,
                status = status,
                text = text,
                playProgress = playProgress,
            )
        }

        1 -> {
            // shareEnable is carried only here, since the other targets either fix it to false or
            // default it.
            ImageMessageReceiver(
                id = id,
                mid = mid,
                agentId = agentId,
                conversationId = conversationId,
                askId = askId,
                createTime = createTime,
                status = status,
                shareEnable = shareEnable,
                ext = SseChatManager.gson.fromJson(extension, ImageMessageReceiver.Extension::class.java),
            )
        }

        7 -> {
            RfCardMessageReceiver(
                id = id,
                mid = mid,
                agentId = agentId,
                conversationId = conversationId,
                askId = askId,
                createTime = createTime,
                status = status,
                ext = SseChatManager.gson.fromJson(extension, RfCardMessageReceiver.Extension::class.java)
            )
        }

        3 -> {
            SystemNoticeMessage(
                id = id,
                mid = mid,
                agentId = agentId,
                conversationId = conversationId,
                askId = askId,
                createTime = createTime,
                status = status,
                text = text,
            )
        }

        6 -> {
            VhCardMessageReceiver(
                id = id,
                mid = mid,
                agentId = agentId,
                conversationId = conversationId,
                askId = askId,
                createTime = createTime,
                status = status,
                ext = SseChatManager.gson.fromJson(extension, VhCardMessageReceiver.Extension::class.java)
            )
        }

        5 -> {
            VHCardFinishMessageReceiver(
                id = id,
                mid = mid,
                agentId = agentId,
                conversationId = conversationId,
                askId = askId,
                createTime = createTime,
                status = status,
                ext = SseChatManager.gson.fromJson(
                    extension, VHCardFinishMessageReceiver.Extension::class.java
                )
            )
        }

        else -> {
            null
        }
    }

    /**
     * 创建时间设置为当前时间并重新写入数据库, 状态置为 -2
     */
    suspend fun reInsert(updateThread: Boolean = true) {
        // The same timestamp goes to the database and to this object, so both agree on the new
        // createTime.
        val current = CurrentTime.millis
        AgentDatabaseManager.getInstance().msgDao.reInsert(id = id, askId = askId, createTime = current)
        this.createTime = current
        // The status change is made only on the object; the DAO call above receives id, askId and
        // the time, not the status.
        this.status = MESSAGE_STATUS_SEND_LOADING

        // The thread summary is built after the time and status are reassigned, so it shows the
        // re-sent state rather than the old one.
        if (updateThread) {
            appManager.ai.agents.insertThread(toAgentThreadMessage())
        }
    }

    suspend fun deleteAskAnswer() {
        // Rows are selected by askId alone, so the DAO decides how many messages of that ask are
        // removed.
        AgentDatabaseManager.getInstance().msgDao.deleteAskAnswers(askId)
    }

    /**
     * 状态有变化时写入数据库
     */
    suspend fun commitStatus(status: Int) {
        // Nothing is written when the status is unchanged. Unlike commitToDb, this path never
        // touches the thread list.
        if (this.status == status) return
        this.status = status

        // An insert writes the full row from toLocalAgentMessage. The update branch goes through
        // updateFields, which has no playProgress argument.
        if (id <= 0) { //插入数据库
            id = AgentDatabaseManager.getInstance().msgDao.insert(toLocalAgentMessage())
        } else {
            AgentDatabaseManager.getInstance().msgDao.updateFields(
                id,
                mid,
                createTime,
                subType,
                text,
                status,
                shareEnable,
                extension
            )
        }
    }

    /**
     * 更新到数据库. 包含 threadMessage 和 localMessage
     *
     * @param ignorePlayProgress 不更新播放进度条, 无视其值
     */
    suspend fun commitToDb(updateThread: Boolean = true, ignorePlayProgress: Boolean = false) {
        // The insert path writes playProgress even when ignorePlayProgress is true; the flag only
        // chooses between the two update calls.
        if (id <= 0) { //插入数据库
            id =
                AgentDatabaseManager.getInstance().msgDao.insert(this.toLocalAgentMessage())
        } else {
            // updateFields leaves the stored play progress as it was. updateFieldsWithPlayProgress
            // also writes the current playProgress value.
            if (ignorePlayProgress) {
                AgentDatabaseManager.getInstance().msgDao.updateFields(
                    id, mid, createTime, subType, text, status, shareEnable, extension
                )
            } else {
                AgentDatabaseManager.getInstance().msgDao.updateFieldsWithPlayProgress(
                    id,
                    mid,
                    createTime,
                    subType,
                    text,
                    status,
                    shareEnable,
                    playProgress,
                    extension
                )
            }
        }

        // The thread entry is rebuilt from the state just written, so this call must come after
        // the field assignments a caller makes.
        if (updateThread) {
            appManager.ai.agents.insertThread(
                toAgentThreadMessage()
            )
        }
    }

    /**
     * The base step only adopts the answer's messageId as mid. An empty messageId replaces mid
     * too. Subclasses call this first, so their later mid checks see the server value.
     */
    open suspend fun updateBySse(
        state: GenMessageState,
        answer: AgentAnswer? = null,
        forceUpdateThread: Boolean = false
    ) {
        answer?.let { mid = it.messageId }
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
        /**
         * The separator is keyed by its timestamp. Two separators with the same createTime share
         * the uniqueId "time-<millis>" and diff as one item.
         */
        override val isSend: Boolean
            get() = false

        override var isDelete: Boolean
            get() = false
            set(value) {}

        override val subType: Int
            get() = -1

        override val text: String
            get() = ""

        override var extension: String?
            get() = ""
            set(value) {}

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
         * The rest of the separator's fields are constants: status defaults to 9999
         * (MESSAGE_STATUS_STABLE) and playProgress reads -2.
         */
        override val itemType: Int get() = 2

        override val uniqueId: String get() = "time-${createTime}"

    }

    /**
     * All content fields are constants, and uniqueId is fixed, so every instance is the same list
     * item no matter what id or createTime it holds.
     */
    @Keep
    @Parcelize
    data class AiFindFriendTail (
        override var id: Long = 0L,
        override var mid: String = "",
        override var agentId: String = "",
        override var createTime: Long = CurrentTime.millis,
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

        override val uniqueId: String get() = "ai-find-friend-tail"

        override val itemType: Int get() = 12
    }

    /**
     * As with the tail item, uniqueId is the fixed "gap", so the list can only hold one such item
     * by identity. itemType 1 selects its view.
     */
    @Keep
    @Parcelize
    data class GapPlaceHolder (
        override var id: Long = 0L,
        override var mid: String = "",
        override var agentId: String = "",
        override var createTime: Long = CurrentTime.millis,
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

        override val uniqueId: String get() = "gap"

        override val itemType: Int get() = 1
    }

    /**
     * Defaults start the message in status 2, the thinking state, with a locally generated mid
     * until the stream supplies a server id.
     */
    @Keep
    @Parcelize
    data class ImageMessageReceiver(
        override var id: Long = 0,
        override var mid: String = ConversationIdFactory.generate(),
        override var agentId: String,
        override var conversationId: String,
        override var askId: String,
        override var createTime: Long = CurrentTime.millis,
        override var status: Int = 2,
        override val shareEnable: Boolean,
        var ext: Extension?
    ) : AgentMessage(), Parcelable {

        /**
         * Each read serialises ext again, so comparing two extension values compares their JSON
         * text.
         */
        override var extension: String?  get() = SseChatManager.gson.toJson(ext)
            set(value) { ext =SseChatManager.gson.fromJson(value, Extension::class.java)
            }

        override var isDelete: Boolean
            set(value) {}
            get() = false

        /**
         * lastStatus is captured after super has adopted the answer's mid but before the state is
         * applied. The thread entry is refreshed only when the status changes or a refresh is
         * forced. Example: status 2 followed by Generating becomes 3 and refreshes the thread,
         * while a second Generating keeps 3 and does not. The database update always skips play
         * progress.
         */
        override suspend fun updateBySse(
            state: GenMessageState,
            answer: AgentAnswer?,
            forceUpdateThread: Boolean
        ) {
            super.updateBySse(state, answer, forceUpdateThread)
            val lastStatus = status
            // When the factory reports the mid as empty, the stream state is ignored and the
            // message is driven as Generating.
            if (ConversationIdFactory.isEmpty(this.mid) ) {
                // mid为空时按生成中处理
                innerUpdateByState(GenMessageState.Generating, answer)
            } else {
                innerUpdateByState(state, answer)
            }
            commitToDb(lastStatus != status || forceUpdateThread, true)
        }



        /**
         * Only status moves here; the media list in ext stays as it was built in
         * toMessageReceiver. Connecting and PaymentRequest return without changing status.
         */
        private fun innerUpdateByState(state: GenMessageState, answer: AgentAnswer?){
            when(state){
                GenMessageState.Connecting ,
                is GenMessageState.PaymentRequest-> {
                    return
                }
                GenMessageState.Connected -> {
                    status = MESSAGE_STATUS_RECEIVE_THINKING
                }
                GenMessageState.Generating -> {
                    status = MESSAGE_STATUS_RECEIVE_GENERATING
                }
                GenMessageState.End -> {
                    status = MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS
                }
                is GenMessageState.Error -> {
                    status = MESSAGE_STATUS_RECEIVE_ERROR
                }
                is GenMessageState.BANNED -> {
                    status = MESSAGE_STATUS_RECEIVE_ERROR_BANNED
                }
                GenMessageState.STOP -> {
                    status = MESSAGE_STATUS_RECEIVE_GENERATING_STOP
                }
            }
        }

        /**
         * The list view is chosen by itemType 6, while subType 1 is what is stored and what modify
         * maps back to this class.
         */
        override val itemType: Int
            get() = 6

        override val text: String
            get() = "[图片]"

        override val subType: Int
            get() = 1

        override var playProgress: Int
            get() = -2
            set(value) {}

        override val isSend: Boolean
            get() = false

        override val uniqueId: String
            get() = "msg-$id"


        @Parcelize
        @Keep
        data class Extension(var medias: MutableList<Media>? = null): Parcelable
    }


    /**
     * A new sender starts at status -2 (MESSAGE_STATUS_SEND_LOADING) with a mid from
     * ConversationIdFactory.create(). Its ext must be present and holds a single Media.
     */
    @Keep
    @Parcelize
    data class ImageMessageSender(
        override var id: Long = 0,
        override var mid: String = ConversationIdFactory.create(),
        override var agentId: String = "",
        override var conversationId: String = "",
        override var askId: String = "",
        override var createTime: Long = CurrentTime.millis,
        override var status: Int = -2,
        override val shareEnable: Boolean = false,
        var ext: ImageMessageSender.Extension,
        ): AgentMessage(), Parcelable {

        override val itemType: Int
            get() = 5

        override val uniqueId: String
            get() = "msg-$id"

        // Stored as JSON of ext
        override var extension: String?
            get() {
                // The stored extension is the JSON of ext. The setter parses it back, so a round
                // trip through the database rebuilds the Media.
                return SseChatManager.gson.toJson(ext)
            }
            set(value) {
                ext = SseChatManager.gson.fromJson(value, Extension::class.java)
            }

        override val text: String
            get() = "[图片]"

        override var playProgress: Int
            get() = -2
            set(value) {}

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
            var media: Media? = null,
        ) : Parcelable
    }

    /**
     * One prompt card per agent: uniqueId is "prompt-$agentId". Status defaults to 9999.
     */
    @Parcelize
    @Keep
    data class PromptMessage(
        override var id: Long = 0,
        override var mid: String = ConversationIdFactory.create(),
        override var agentId: String,
        override var createTime: Long = CurrentTime.millis,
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
         * Matching also requires equal agentInfo. When newItem is not a PromptMessage the safe
         * cast gives null, so the match holds only if this card's agentInfo is null as well.
         */
        override fun areItemsTheSame(newItem: AgentMessage): Boolean {
            return super.areItemsTheSame(newItem) && agentInfo == (newItem as? PromptMessage)?.agentInfo
        }

        /**
         * A newItem of another type is never equal in content. Otherwise the header flag,
         * agentInfo and the prompt's freeUseCount must all match on top of the base fields.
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
        override val uniqueId: String
            get() = "prompt-$agentId"
        override val isSend: Boolean
            get() = false

    }

    /**
     * mid defaults to ConversationIdFactory.generateId(), and updateBySse tests for that kind of
     * id with isGeneratedId rather than isEmpty.
     */
    @Keep
    @Parcelize
    data class RfCardMessageReceiver(
        override var id: Long = 0L,
        override var mid: String = ConversationIdFactory.generateId(),
        override var agentId: String,
        override var conversationId: String,
        override var askId: String,
        override var createTime: Long = CurrentTime.millis,
        override var status: Int = 9999,
        var ext: Extension?
    ) : AgentMessage(), Parcelable {

        override val subType: Int
            get() = 7

        override val itemType: Int
            get() = 11

        override val shareEnable: Boolean
            get() = false

        override val isSend: Boolean
            get() = false

        override var isDelete: Boolean
            get() = false
            set(value) {}

        override var playProgress: Int
            get() = -2
            set(value) {}

        override val uniqueId: String
            get() = "msg-$id"

        /**
         * The card's own text is shown when present; if ext, rfCardInfo or its text is null, the
         * fixed label is used.
         */
        override val text: String
            get() = ext?.rfCardInfo?.text ?: "[推荐好友]"

        override var extension: String?
            get() = SseChatManager.gson.toJson(ext)
            set(value) {
                ext = SseChatManager.gson.fromJson(value, Extension::class.java)
            }

        /**
         * Play progress is never written on update, and the thread follows the rule in the comment
         * below.
         */
        override suspend fun updateBySse(
            state: GenMessageState,
            answer: AgentAnswer?,
            forceUpdateThread: Boolean
        ) {
            super.updateBySse(state, answer, forceUpdateThread)
            val oldStatus = status
            // While the factory still reports mid as a generated id, every state is treated as
            // Generating, so the card keeps parsing the answer content.
            if (ConversationIdFactory.isGeneratedId(mid)) {
                innerUpdateByState(GenMessageState.Generating, answer)
            } else {
                innerUpdateByState(state, answer)
            }
            // the thread is refreshed only when the status changed or a refresh is forced
            commitToDb(oldStatus != status || forceUpdateThread, true)
        }

        // maps the stream state to the message status; the card is parsed from the answer while generating
        private fun innerUpdateByState(state: GenMessageState, answer: AgentAnswer?) {
            when (state) {
                GenMessageState.Connecting, is GenMessageState.PaymentRequest -> {}
                GenMessageState.Connected -> status = MESSAGE_STATUS_RECEIVE_THINKING
                GenMessageState.Generating -> {
                    status = MESSAGE_STATUS_RECEIVE_GENERATING
                    // The answer content is parsed with gson. A failure or a null result leaves
                    // ext untouched; a parsed card replaces the whole Extension.
                    runCatching {
                        SseChatManager.gson.fromJson(answer?.content, RfCardInfo::class.java)
                    }.getOrNull()?.let {
                        ext = Extension(it)
                    }
                }
                GenMessageState.End -> status = MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS
                is GenMessageState.Error -> status = MESSAGE_STATUS_RECEIVE_ERROR
                is GenMessageState.BANNED -> status = MESSAGE_STATUS_RECEIVE_ERROR_BANNED
                GenMessageState.STOP -> status = MESSAGE_STATUS_RECEIVE_GENERATING_STOP
            }
        }

        /**
         * The serialised extension is part of identity. A card whose JSON changes is not matched
         * as the same item, so the list treats it as a new entry rather than rebinding it.
         */
        override fun areItemsTheSame(newItem: AgentMessage): Boolean {
            return super.areItemsTheSame(newItem) && extension == newItem.extension
        }

        @Keep
        @Parcelize
        data class Extension(
            var rfCardInfo: RfCardInfo? = null
        ) : Parcelable
    }

    /**
     * mid defaults to ConversationIdFactory.newId(). uniqueId uses the "sys-" prefix, unlike the
     * "msg-" form of the other receivers.
     */
    @Keep
    @Parcelize
    data class SystemNoticeMessage(
        override var id: Long = 0L,
        override var mid: String = ConversationIdFactory.newId(),
        override var agentId: String,
        override var conversationId: String,
        override var askId: String,
        override var createTime: Long = CurrentTime.millis,
        override var status: Int = 9999,
        override var text: String,
        override val shareEnable: Boolean = false
    ) : AgentMessage(), Parcelable {
        override val subType: Int
            get() = 3

        override val uniqueId: String
            get() = "sys-$id"

        override val itemType: Int
            get() = 0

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

        /**
         * Unlike TextMessageReceiver, each Generating chunk replaces text with the latest content
         * instead of appending it.
         */
        override suspend fun updateBySse(state: GenMessageState, answer: AgentAnswer?, forceUpdateThread: Boolean) {
            super.updateBySse(state, answer, forceUpdateThread)
            status
            when (state) {
                GenMessageState.Connecting, is GenMessageState.PaymentRequest -> {}
                GenMessageState.Connected -> status = MESSAGE_STATUS_RECEIVE_THINKING
                GenMessageState.Generating -> {
                    status = MESSAGE_STATUS_RECEIVE_GENERATING
                    // A null answer or null content leaves the notice with an empty text.
                    text = answer?.content ?: ""
                }

                is GenMessageState.Error -> status = MESSAGE_STATUS_RECEIVE_ERROR
                GenMessageState.End -> status = MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS
                is GenMessageState.BANNED -> status = MESSAGE_STATUS_RECEIVE_ERROR_BANNED
                GenMessageState.STOP -> status = MESSAGE_STATUS_RECEIVE_GENERATING_STOP
            }
            // commitToDb(true) refreshes the thread entry on every event, whether or not the
            // status changed, and writes the play progress on update.
            commitToDb(true)
        }
    }

    /**
     * TaskMessageSender takes its itemType from TASK; the other subclasses in this file return
     * literal numbers.
     */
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



    /**
     * The sent text is stored as given, and ext carries the prompt and image list as JSON in
     * extension. Status defaults to 9999.
     */
    @Keep
    @Parcelize
    data class TaskMessageSender(
        override var id: Long = 0,
        override var mid: String = ConversationIdFactory.create(),
        override var agentId: String = "",
        override var conversationId: String = "",
        override var askId: String = "",
        override var createTime: Long = CurrentTime.millis,
        override var status: Int = 9999,
        //发送的文本
        override var text: String,
        // 是否可以分享
        override val shareEnable: Boolean = false,
        var ext: Extension,
    ) : AgentMessage(), Parcelable {
        override var extension: String?
            get() = SseChatManager.gson.toJson(ext)
            set(value) {
                ext = SseChatManager.gson.fromJson(value, Extension::class.java)
            }

        override val uniqueId: String
            get() = "task-${id}"

        override val subType: Int
            get() = 2

        override var playProgress: Int
            get() = -2
            set(value) {
            }

        override val isSend: Boolean
            get() = true

        override var isDelete: Boolean
            get() = false
            set(value) {
            }

        override val itemType: Int
            get() = ItemType.TASK

        override val longClickMenuItem: List<LongClickMenuItem>
            get() = listOf(LongClickMenuItem.COPY)

        /**
         * The thread preview always reads as the fixed task label, replacing whatever convertText
         * produced from the sent text.
         */
        override fun toAgentThreadMessage(): AgentThreadMsg {
            return super.toAgentThreadMessage().apply {
                text = "[任务]"
            }
        }

        @Keep
        @Parcelize
        data class Extension(
            var prompt: AgentPrompt? = null,
            var imgList: List<Media>? = null
        ) : Parcelable

    }



    /**
     * A reply starts in status 2 (thinking) with playProgress 0, so it supports playback until an
     * error answer sets it to -2.
     */
    @Keep
    @Parcelize
    data class TextMessageReceiver(
        override var id: Long = 0,
        override var mid: String = ConversationIdFactory.generate(),
        override var agentId: String,
        override var conversationId: String,
        override var askId: String,
        override var createTime: Long = CurrentTime.millis,
        override var status: Int = 2,
        override var text: String,
        override var subType: Int = 0,
        override var playProgress: Int = 0
    ) : AgentMessage(), Parcelable {

        /**
         * 全取态更新
         * */
        private fun innerUpdateByState(state: GenMessageState, answer: AgentAnswer?) {
            // Connecting and PaymentRequest leave both status and text as they are.
            when (state) {
                GenMessageState.Connecting -> {

                }

                is GenMessageState.PaymentRequest -> {

                }

                // The placeholder set here equals MESSAGE_THINKING_TIP, which lets the first
                // Generating chunk recognise and drop it.
                GenMessageState.Connected -> {
                    status = MESSAGE_STATUS_RECEIVE_THINKING
                    text = "正在思考..."
                }

                GenMessageState.Generating -> {
                    status = MESSAGE_STATUS_RECEIVE_GENERATING
                    // status is first set to 3, then this branch may overwrite it. An answer whose
                    // contentType is "error" in any case disables playback (-2). With stopReason
                    // "content_filter" the status becomes 5 and text becomes the answer content;
                    // with any other reason it becomes 4 and text is kept. A normal chunk is
                    // appended. Example: "正在思考..." then "Hi" gives "Hi", and a following " there"
                    // gives "Hi there".
                    text = if (answer?.contentType.equals("error", ignoreCase = true)) {
                        playProgress = MESSAGE_PLAY_PROGRESS_NO_SUPPORT
                        if (answer?.stopReason == "content_filter") {
                            status = MESSAGE_STATUS_RECEIVE_ERROR_BANNED
                            answer.content
                        } else {
                            status = MESSAGE_STATUS_RECEIVE_ERROR
                            text
                        }
                    } else (if (text == MESSAGE_THINKING_TIP) "" else text) + answer?.content
                }

                GenMessageState.End -> {
                    status = MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS
                }

                is GenMessageState.Error -> {
                    status = MESSAGE_STATUS_RECEIVE_ERROR
                }

                is GenMessageState.BANNED -> {
                    status = MESSAGE_STATUS_RECEIVE_ERROR_BANNED
                }

                GenMessageState.STOP -> {
                    status = MESSAGE_STATUS_RECEIVE_GENERATING_STOP
                }
            }
        }

        override val shareEnable: Boolean
            get() = false
        override val itemType: Int
            get() = 4
        override var extension: String?
            get() = ""
            set(_) {}
        override val uniqueId: String
            get() = "msg-$id"
        override var isDelete: Boolean
            get() = false
            set(_) {}

        override val isSend: Boolean
            get() = false

        /**
         * Order matters. super sets mid, the state updates status and text, and play progress is
         * derived from the new status and text length before the single database commit.
         */
        override suspend fun updateBySse(
            state: GenMessageState,
            answer: AgentAnswer?,
            forceUpdateThread: Boolean
        ) {
            super.updateBySse(state, answer, forceUpdateThread)
            val lastStatus = status
            // A mid the factory reports as empty forces the Generating path whatever state
            // arrived.
            if (ConversationIdFactory.isEmpty(mid)) {
                // 空单元强制更新成回复中
                innerUpdateByState(GenMessageState.Generating, answer)
            } else {
                innerUpdateByState(state, answer)
            }
            // While generating with playback supported, progress becomes the text length: a
            // 42-character text gives 42. Other statuses keep the current value, and -2 always
            // stays -2.
            playProgress = resolveTextReceiverPlayProgressAfterSse(status, text.length, playProgress)
            // Play progress is written only while text is still streaming and playback is
            // supported. Every other update keeps the stored progress.
            val shouldPlaySse = (status == MESSAGE_STATUS_RECEIVE_GENERATING) && (playProgress != MESSAGE_PLAY_PROGRESS_NO_SUPPORT)
            // The thread entry is rebuilt only on a status transition or when the caller forces
            // it, which avoids one thread write per streamed chunk.
            val modifyThread = lastStatus != status || forceUpdateThread
            commitToDb(updateThread = modifyThread, ignorePlayProgress = !shouldPlaySse)
        }

    }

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
        override var createTime: Long = CurrentTime.millis,
        override var status: Int = -2,
        override var text: String,
        override val shareEnable: Boolean = false,
    ) : AgentMessage(), Parcelable {

        /**
         * A sent text has no extra data: extension reads "" and writes are dropped.
         */
        override var extension: String?
            get() = ""
            set(value) {}

        override val itemType: Int
            get() = 3

        override val subType: Int
            get() = 0

        override var playProgress: Int
            get() = -2
            set(value) {}

        override val isSend: Boolean
            get() = true

        /**
         * Until the first insert gives it a row id, the item is keyed "msg-0", the constructor's
         * default id.
         */
        override val uniqueId: String
            get() = "msg-" + id

        override var isDelete: Boolean
            get() = false
            set(value) {}

        /**
         * Copy is the only long-press action, the same as for task senders; other types fall back
         * to the empty base list.
         */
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
        override var createTime: Long = CurrentTime.millis,
        override var status: Int = 9999,
        var ext: Extension?,
    ) : AgentMessage(), Parcelable {

        /**
         * The finish card's text and Vh card info are stored together as the JSON of ext.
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
         * A null ext still yields "[]", since the missing text becomes an empty string inside the
         * brackets.
         */
        override val text: String
            //这里考虑要不要去掉[]
            get() = "[${ext?.text ?: ""}]"


        override val itemType: Int
            get() = 9

        override val subType: Int
            get() = 5

        override val isSend: Boolean
            get() = false

        override val uniqueId: String
            get() = "msg-" + id

        override var isDelete: Boolean
            get() = false
            set(value) {}

        @Keep
        @Parcelize
        data class Extension(
            var text: String,
            var vhCardInfo: VhCardInfo? = null,
        ) : Parcelable
    }

    @Keep
    @Parcelize
    data class VhCardMessageReceiver(
        override var id: Long = 0L,
        override var mid: String = ConversationIdFactory.generateId(),
        override var agentId: String,
        override var conversationId: String,
        override var askId: String,
        override var createTime: Long = CurrentTime.millis,
        override var status: Int = 9999,
        var ext: Extension?
    ) : AgentMessage(), Parcelable {
        override var playProgress: Int
            get() = -2
            set(value) {}

        // Serialized form of [ext], stored and restored as JSON
        override var extension: String?
            get() = SseChatManager.gson.toJson(ext)
            set(value) {
                ext = SseChatManager.gson.fromJson(value, Extension::class.java)
            }

        /**
         * These are initialised properties rather than getters, holding the fixed view type 10 and
         * stored subType 6.
         */
        override val itemType = 10
        override val subType = 6

        override var isDelete: Boolean
            get() = false
            set(value) {}
        override val shareEnable: Boolean
            get() = false
        override val text: String
            get() = "[创建虚拟人]"
        override val uniqueId: String
            get() = "msg-$id"
        override val isSend: Boolean
            get() = false

        /**
         * As with the Rf card, a change in the serialised ext makes the list treat the card as a
         * different item.
         */
        override fun areItemsTheSame(newItem: AgentMessage): Boolean {
            return super.areItemsTheSame(newItem) && this.extension == newItem.extension
        }

        @Keep
        @Parcelize
        data class Extension(
            var vhCardInfo: VhCardInfo? = null
        ) : Parcelable

    }
}

/**
 * Negative statuses describe the sending side. After a re-insert a message sits at -2 until a
 * later commit sets another value.
 */
const val MESSAGE_STATUS_SEND_ERROR = -1//消息发送失败
const val MESSAGE_STATUS_SEND_LOADING = -2//消息发送中
const val MESSAGE_STATUS_SEND_RETRYING = -3//消息发送中 重试

/**
 * 0 means success for both directions, and 1 to 6 track a reply's progress. isWholeMsgGot treats 0
 * and every value >= 5 as final, so 5 (banned), 6 (stopped) and 9999 count as complete, while 2, 3
 * and 4 do not.
 */
const val MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS = 0//消息发送和接收成功
const val MESSAGE_STATUS_RECEIVE_LOADING = 1//开始接收消息
const val MESSAGE_STATUS_RECEIVE_THINKING = 2//消息开始思考
const val MESSAGE_STATUS_RECEIVE_GENERATING = 3//文字开始生成
const val MESSAGE_STATUS_RECEIVE_ERROR = 4//消息接收出错
const val MESSAGE_STATUS_RECEIVE_ERROR_BANNED = 5//消息接收出错 违规内容

const val MESSAGE_STATUS_RECEIVE_GENERATING_STOP = 6 // 生成中断

/**
 * The prompt, separator and placeholder items, and several senders and cards, default to this
 * value.
 */
const val MESSAGE_STATUS_STABLE = 9999 //稳定状态 所有值都不变

// 不支持播放进度时保持原值；接收成功后进度视为播放完成
fun resolveTextReceiverPlayProgressAfterFinishQuery(status: Int, currentPlayProgress: Int): Int {
    // Example: status 0 with progress 57 gives -1 (MESSAGE_PLAY_PROGRESS_FINISHED). Status 4 with
    // progress 57 stays 57. A progress of -2 is returned unchanged for any status.
    if (currentPlayProgress == MESSAGE_PLAY_PROGRESS_NO_SUPPORT) return currentPlayProgress
    return if (status == MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS) {
        MESSAGE_PLAY_PROGRESS_FINISHED
    } else {
        currentPlayProgress
    }
}

// 不支持播放进度时保持原值；生成中时进度跟随文字长度
fun resolveTextReceiverPlayProgressAfterSse(status: Int, textLength: Int, currentPlayProgress: Int): Int {
    // Example: status 3 with 120 characters gives 120, so the progress tracks text length rather
    // than a 0 to 100 range. Status 0 with progress 120 stays 120.
    if (currentPlayProgress == MESSAGE_PLAY_PROGRESS_NO_SUPPORT) return currentPlayProgress
    return if (status == MESSAGE_STATUS_RECEIVE_GENERATING) {
        textLength
    } else {
        currentPlayProgress
    }
}

/**
 * Must match the literal that TextMessageReceiver writes on Connected; the Generating branch
 * compares text against it to drop the placeholder.
 */
const val MESSAGE_THINKING_TIP = "正在思考..."

/**
 * The same value that the Generating branch of TextMessageReceiver compares stopReason against.
 */
const val MESSAGE_STOP_REASON_BANNED = "content_filter" //违规停止
const val MESSAGE_INTERRUPTED_TIP = "任务已中断"

const val MESSAGE_ERROR_TIP = "生成失败"

const val MESSAGE_GENING_TIP = "正在为你生成..."

/**
 * Together with isPlaying (> -1) and supportPlaying (>= -1): progress 37 is playing; -1 supports
 * playback but is not playing; -2 does neither.
 */
const val MESSAGE_PLAY_PROGRESS_FINISHED = -1
const val MESSAGE_PLAY_PROGRESS_NO_SUPPORT = -2

/**
 * The result is null when no known message type resolves. Every receiver built here starts at
 * status 2 (thinking). withContent decides whether text and notice types carry the answer content
 * or start empty for the stream to fill.
 */
fun AgentAnswer.toMessageReceiver(
    agentId: String,
    placeHolder: Boolean = false,
    withContent: Boolean = false
): AgentMessage? {
    var message: AgentMessage? = null
    // An empty messageType falls back to the contentType, compared without case, for TEXT, IMAGE,
    // TIP and RECOMMEND_VH_CARD only. VH_CARD and VH_CARD_FINISH therefore need an explicit
    // messageType.
    val messageType = this.messageType.ifEmpty {
        if (this.contentType.equals("TEXT", true)) {
            "TEXT"
        } else if (this.contentType.equals("IMAGE", true)) {
            "IMAGE"
        } else if (this.contentType.equals("TIP", true)) {
            "TIP"
        } else if (this.contentType.equals("RECOMMEND_VH_CARD", true)) {
            "RECOMMEND_VH_CARD"
        } else {
            ""
        }
    }

    // The server id is kept when present. Otherwise a placeholder id or a new id is made,
    // depending on placeHolder. Each branch below calls this once.
    fun genMessageId(): String {
        var messageId = this.messageId
        if (messageId.isEmpty()) {
            messageId = if (placeHolder) {
                ConversationIdFactory.newPlaceholderId()
            } else {
                ConversationIdFactory.newId()
            }
        }
        return messageId
    }

    when (messageType) {
        "TEXT" -> {
            message = AgentMessage.TextMessageReceiver(
                conversationId = this.conversationId,
                askId = this.askId,
                mid = genMessageId(),
                agentId = agentId,
                status = MESSAGE_STATUS_RECEIVE_THINKING,
                text = if (withContent) this.content else ""
            )
        }

        "TIP" -> {
            message = AgentMessage.SystemNoticeMessage(
                conversationId = this.conversationId,
                askId = this.askId,
                mid = genMessageId(),
                agentId = agentId,
                status = MESSAGE_STATUS_RECEIVE_THINKING,
                text = if (withContent) this.content else ""
            )
        }
            "IMAGE" -> {
                // The content is read as a JSON array of objects. A missing url becomes "" and a
                // missing height or width becomes 1; url also serves as the thumbnail. Example:
                // [{"url":"u","width":300}] gives Media(u, u, height 1, width 300). If the array
                // itself fails to parse, the extension holds a null list.
                val rawList = runCatching {
                    val jsonArray = JSONArray(this.content)
                    (0 until jsonArray.length()).map { idx ->
                        val obj = jsonArray.getJSONObject(idx)
                        val url = runCatching { obj.getString("url") }.getOrDefault("")
                        val height = runCatching { obj.getInt("height") }.getOrDefault(1)
                        val width = runCatching { obj.getInt("width") }.getOrDefault(1)
                        Media(
                            url = url,
                            thumbUrl = url,
                            height = height,
                            width = width
                        )
                    }
                }.getOrNull()
                // Whether the ask was a prompt ask is read from the database while the message is built; those images can be shared.
                message = AgentMessage.ImageMessageReceiver(
                    conversationId = this.conversationId,
                    askId = this.askId,
                    mid = genMessageId(),
                    agentId = agentId,
                    status = MESSAGE_STATUS_RECEIVE_THINKING,
                    ext = AgentMessage.ImageMessageReceiver.Extension(rawList?.toMutableList()),
                    shareEnable = AgentDatabaseManager.getInstance().msgDao.isPromptAsk(agentId, this.askId)
                )
            }

        "VH_CARD" -> {
            // The content is read as one JSON object, and each string field falls back to "" on
            // its own. VhCardInfo.messageId is the answer's messageId as received, not the value
            // from genMessageId. If the object fails to parse, the extension holds null info.
            val rawInfo = runCatching {
                val jsonObject = JSONObject(this.content)

                val botUid = runCatching { jsonObject.getString("botUid") }.getOrDefault("")
                val nickname = runCatching { jsonObject.getString("nickname") }.getOrDefault("")
                val gender = runCatching { jsonObject.getString("gender") }.getOrDefault("")
                val cityName = runCatching { jsonObject.getString("cityName") }.getOrDefault("")
                val birthday = runCatching { jsonObject.getString("birthday") }.getOrDefault("")
                // A missing voice object gives null. Inside it, description and url default to ""
                // and duration defaults to 0.
                val voice = runCatching {
                    val voiceObj = jsonObject.getJSONObject("voice")
                    VoiceInfo(
                        description = runCatching { voiceObj.getString("description") }.getOrDefault(""),
                        url = runCatching { voiceObj.getString("url") }.getOrDefault(""),
                        duration = runCatching { voiceObj.getInt("duration") }.getOrDefault(0)
                    )
                }.getOrNull()
                val signature = runCatching { jsonObject.getString("signature") }.getOrDefault("")
                // A missing or unreadable tags array gives an empty list rather than null.
                val tags = runCatching {
                    val tagsArray = jsonObject.getJSONArray("tags")
                    (0 until tagsArray.length()).map { index ->
                        tagsArray.getString(index)
                    }
                }.getOrDefault(emptyList())
                val avatar = runCatching { jsonObject.getString("avatar") }.getOrDefault("")
                val characterSetting = runCatching { jsonObject.getString("characterSetting") }.getOrDefault("")
                // Unlike the string fields, these two numbers stay null when absent, so a card can
                // tell a missing price from a zero price.
                val freeUseCount = runCatching { jsonObject.getInt("freeUseCount") }.getOrNull()
                val price = runCatching { jsonObject.getInt("price") }.getOrNull()
                VhCardInfo(
                    messageId = this.messageId,
                    botUid = botUid,
                    nickname = nickname,
                    gender = gender,
                    cityName = cityName,
                    birthday = birthday,
                    voice = voice,
                    signature = signature,
                    tags = tags,
                    avatar = avatar,
                    characterSetting = characterSetting,
                    freeUseCount = freeUseCount,
                    price = price
                )
            }.getOrNull()
            message = AgentMessage.VhCardMessageReceiver(
                conversationId = this.conversationId,
                askId = this.askId,
                mid = genMessageId(),
                agentId = agentId,
                status = MESSAGE_STATUS_RECEIVE_THINKING,
                ext = AgentMessage.VhCardMessageReceiver.Extension(rawInfo)
            )
        }

        "RECOMMEND_VH_CARD" -> {
            // The content is parsed straight into RfCardInfo with gson; any failure leaves the
            // extension's card info null.
            val rawInfo = runCatching {
                SseChatManager.gson.fromJson(this.content, RfCardInfo::class.java)
            }.getOrNull()
            message = AgentMessage.RfCardMessageReceiver(
                conversationId = this.conversationId,
                askId = this.askId,
                mid = genMessageId(),
                agentId = agentId,
                status = MESSAGE_STATUS_RECEIVE_THINKING,
                ext = AgentMessage.RfCardMessageReceiver.Extension(rawInfo)
            )
        }

        "VH_CARD_FINISH" -> {
            // The root object holds "text" and a nested "vhCard", read into a pair. Example:
            // {"text":"done"} without vhCard gives Extension("done", null). Root JSON that fails
            // to parse gives Extension("", null).
            val rawInfo = runCatching {
                val rootObject = JSONObject(this.content)

                // 提取text
                val textContent = runCatching { rootObject.getString("text") }.getOrDefault("")

                // 提取vhCard（VhCardInfo结构）
                val vhCard = runCatching {
                    // The nested card is parsed with the same per-field defaults as the VH_CARD
                    // branch. Its failure alone still keeps the extracted text.
                    val vhCardObject = rootObject.getJSONObject("vhCard")
                    VhCardInfo(
                        messageId = this.messageId,
                        botUid = runCatching { vhCardObject.getString("botUid") }.getOrDefault(""),
                        nickname = runCatching { vhCardObject.getString("nickname") }.getOrDefault(""),
                        gender = runCatching { vhCardObject.getString("gender") }.getOrDefault(""),
                        cityName = runCatching { vhCardObject.getString("cityName") }.getOrDefault(""),
                        birthday = runCatching { vhCardObject.getString("birthday") }.getOrDefault(""),
                        voice = runCatching {
                            val voiceObj = vhCardObject.getJSONObject("voice")
                            VoiceInfo(
                                description = runCatching { voiceObj.getString("description") }.getOrDefault(""),
                                url = runCatching { voiceObj.getString("url") }.getOrDefault(""),
                                duration = runCatching { voiceObj.getInt("duration") }.getOrDefault(0)
                            )
                        }.getOrNull(),
                        signature = runCatching { vhCardObject.getString("signature") }.getOrDefault(""),
                        tags = runCatching {
                            val tagsArray = vhCardObject.getJSONArray("tags")
                            (0 until tagsArray.length()).map { tagsArray.getString(it) }
                        }.getOrDefault(emptyList()),
                        avatar = runCatching { vhCardObject.getString("avatar") }.getOrDefault(""),
                        characterSetting = runCatching { vhCardObject.getString("characterSetting") }.getOrDefault(""),
                        freeUseCount = runCatching { vhCardObject.getInt("freeUseCount") }.getOrNull(),
                        price = runCatching { vhCardObject.getInt("price") }.getOrNull()
                    )
                }.getOrNull()
                textContent to vhCard
            }.getOrNull()
            message = AgentMessage.VHCardFinishMessageReceiver(
                conversationId = this.conversationId,
                askId = this.askId,
                mid = genMessageId(),
                agentId = agentId,
                status = MESSAGE_STATUS_RECEIVE_THINKING,
                ext = AgentMessage.VHCardFinishMessageReceiver.Extension(
                    rawInfo?.first.orEmpty(),
                    rawInfo?.second
                )
            )

        }
    }
    // message stays null when messageType matched none of the branches above.
    return message
}
