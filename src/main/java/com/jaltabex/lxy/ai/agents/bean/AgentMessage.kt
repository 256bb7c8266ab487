package com.jaltabex.lxy.ai.agents.bean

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
import unnamed.ConversationIdFactory
import unnamed.MarkdownKit

sealed class AgentMessage : IMultiType<AgentMessage> {
    var firstPosition = false
    var supportRegenAction = false

    open var id: Long = -1 // 本地ID，唯一标识

    companion object {
        val TEXT = Payload.value(1)
        val STATUS = Payload.value(2)
        val FIRST_POSITION = Payload.value(3)
        val ACTIONS = Payload.value(4)
    }

    abstract var status: Int

    /**
     * Identity goes by uniqueId rather than id, because id stays -1 until the first database
     * insert.
     */
    override fun areItemsTheSame(newItem: AgentMessage): Boolean = uniqueId == newItem.uniqueId

    override fun areContentsTheSame(newItem: AgentMessage): Boolean {
        // playProgress is left out on purpose, so a change in progress alone does not count as a
        // content change and the row is not rebound.
        return status == newItem.status && text == newItem.text && firstPosition == newItem.firstPosition && supportRegenAction == newItem.supportRegenAction
    }

    override fun getChangePayload(newItem: AgentMessage): Payload {
        val payload = Payload.obtainDiff(this, newItem)
        // Each changed field adds its own payload flag, so a bound row can refresh only the parts
        // that differed; a null argument adds nothing.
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

    fun String.markdownToPlainText(): String {
        val xt = MarkdownKit.instance().parser().parse(this)

        val appendable = StringBuilder()
        // 将每个节点的文本内容追加到输出字符串中
        PlainTextVisitor(appendable).apply {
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

    abstract val uniqueId: String

    abstract val isSend: Boolean

    abstract var extension: String? // 扩展字段
    abstract val subType: Int

    abstract val text: String

    abstract var isDelete: Boolean

    /**
     * 转为会话列表用的 AgentThreadMsg
     */
    open fun toAgentThreadMessage(): AgentThreadMsg {
        // Statuses 2 to 4 show a fixed label in the conversation list; 2 and 4 keep the text if it
        // is not blank.
        fun convertText(): String = when (status) {
            2 -> notBlankOr(text) { "正在思考..." }
            3 -> "正在为你生成..."
            4 -> notBlankOr(text) { "生成失败" }
            else -> text.take(100).markdownToPlainText()
        }

        return AgentThreadMsg(
            agentId, mid, isSend, createTime, subType, convertText(), status
        )
    }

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
        send = isSend,
        delete = isDelete,
        shareEnable = shareEnable,
        playProgress = playProgress,
        extension = extension,
    )

    /**
     * Only subTypes 0, 1, 3, 5, 6 and 7 map to a class; any other value gives null. Card and image
     * types rebuild their payload from the extension JSON, and Gson yields null for a null
     * extension.
     */
    fun modify(subType: Int): AgentMessage? = when (subType) {
        0 -> {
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
            ImageMessageReceiver(
                id = id,
                mid = mid,
                agentId = agentId,
                conversationId = conversationId,
                askId = askId,
                createTime = createTime,
                status = status,
                shareEnable = shareEnable,
                payload = SseChatManager.gson.fromJson(extension, ImageMessageReceiver.Extension::class.java),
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
                response = SseChatManager.gson.fromJson(extension, RfCardMessageReceiver.Extension::class.java)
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
                response = SseChatManager.gson.fromJson(extension, VhCardMessageReceiver.Extension::class.java)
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
                response = SseChatManager.gson.fromJson(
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
        // The same timestamp goes to the database and to the in-memory copy, so both stay in step.
        val current = CurrentTime.millis
        AgentDatabaseManager.instance.msgDao.reInsert(id = id, askId = askId, current = current)
        this.createTime = current
        // Fields are set before the thread update so the thread entry gets the new time and
        // status.
        this.status = -2

        if (updateThread) {
            appManager.ai.agents.insertThread(toAgentThreadMessage())
        }
    }

    suspend fun deleteAskAnswer() {
        AgentDatabaseManager.instance.msgDao.deleteAskAnswers(askId)
    }

    /**
     * 状态有变化时写入数据库
     */
    suspend fun commitStatus(status: Int) {
        // An unchanged status returns without touching the database.
        if (this.status == status) return
        this.status = status

        // An id of 0 or less means the row was never stored; the insert returns the new row id,
        // which later calls use to update.
        if (id <= 0) { //插入数据库
            id = AgentDatabaseManager.instance.msgDao.insert(toLocalAgentMessage())
        } else {
            // This path does not write playProgress.
            AgentDatabaseManager.instance.msgDao.updateFields(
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
        if (id <= 0) { //插入数据库
            id =
                AgentDatabaseManager.instance.msgDao.insert(this.toLocalAgentMessage())
        } else {
            // Pass ignorePlayProgress so that a stale in-memory progress does not overwrite the
            // stored one.
            if (ignorePlayProgress) {
                AgentDatabaseManager.instance.msgDao.updateFields(
                    id, mid, createTime, subType, text, status, shareEnable, extension
                )
            } else {
                AgentDatabaseManager.instance.msgDao.updateFieldsWithPlayProgress(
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

        if (updateThread) {
            appManager.ai.agents.insertThread(
                toAgentThreadMessage()
            )
        }
    }

    open suspend fun updateBySse(
        state: GenMessageState,
        answer: AgentAnswer? = null,
        forceUpdateThread: Boolean = false
    ) {
        // The base class only takes the server message id from the answer; with no answer, mid
        // stays as it is.
        answer?.let { mid = it.messageId }
    }
}
