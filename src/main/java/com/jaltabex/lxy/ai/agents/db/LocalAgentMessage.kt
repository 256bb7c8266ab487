/*
 * Stores one agent chat message as a Room row in AGENT_MESSAGE and rebuilds the matching
 * AgentMessage variant from it. The subType code selects the variant. The extension column holds
 * JSON that the shared Gson from SseChatManager parses into that variant's own Extension class.
 * The playProgress and status columns are integer codes that the helper checks below read for
 * playback and completeness.
 */
package com.jaltabex.lxy.ai.agents.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import com.jaltabex.tk.kernel.jvm.CurrentTime

import unnamed.ConversationIdFactory

/**
 * 智能体消息实体
 */
@Entity(tableName = "AGENT_MESSAGE")
data class LocalAgentMessage(
    @PrimaryKey(autoGenerate = true)
    var id: Long,
    //消息唯一ID
    @ColumnInfo(name = "MID")
    val mid: String = "",
    //智能体ID
    @ColumnInfo(name = "AGENT_ID")
    val agentId: String = "",
    //会话ID
    @ColumnInfo(name = "CONVERSATION_ID")
    val conversationId: String = "",
    //本次提问ID
    @ColumnInfo(name = "ASK_ID")
    val askId: String = "",
    //消息创建时间
    @ColumnInfo(name = "CREATE_TIME", defaultValue = "CURRENT_TIMESTAMP")
    val createTime: Long,
    //消息类型  0:文本消息 1 图片消息 2 任务消息 3 系统通知 4 提示语 5 可视化卡片消息(结束，左) 6 可视化卡片消息(开启，右) 7 人工干预消息(卡片，左)
    @ColumnInfo(name = "SUB_TYPE")
    val subType: Int = -1,
    //文本内容
    @ColumnInfo(name = "TEXT")
    var text: String = "",
    //消息状态（0 或 >=5 且消息ID有效时表示消息已收完）
    @ColumnInfo(name = "STATUS")
    var status: Int = 9999,
    //是否是自己发的消息 true：是
    @ColumnInfo(name = "IS_SEND")
    val isSender: Boolean = false,
    //是否是自己删除的消息 true：是
    @ColumnInfo(name = "IS_DELETE")
    val isDelete: Boolean = false,
    //消息是否可分享
    @ColumnInfo(name = "SHARE_ENABLE")
    val shareEnable: Boolean = false,
    //-2:不支持播放
    //-1:可播放，未在播放
    //>=0:播放进度（进行中）
    @ColumnInfo(name = "PLAY_PROGRESS")
    var playProgress: Int = -2,
    //扩展
    @ColumnInfo(name = "EXTENSION")
    val extension: String?,
    @ColumnInfo(name = "DATA1")
    val data1: String? = "",
    @ColumnInfo(name = "DATA2")
    val data2: String? = "",
    @ColumnInfo(name = "DATA3")
    val data3: String? = "",
    @ColumnInfo(name = "DATA4")
    val data4: String? = "",
    @ColumnInfo(name = "DATA5")
    val data5: String? = "",
    @ColumnInfo(name = "DATA6")
    val data6: String? = "",
    @ColumnInfo(name = "DATA7")
    val data7: String? = "",
    @ColumnInfo(name = "DATA8")
    val data8: String? = "",
    @ColumnInfo(name = "DATA9")
    val data9: String? = "",
    @ColumnInfo(name = "DATA10")
    val data10: String? = ""
) {
    // True only for a progress of 0 or more. For example, -1 gives false and 30 gives true.
    fun isPlaying(): Boolean {
        return playProgress > -1
    }

    //语音是否可播放
    fun supportPlaying(): Boolean {
        // True for -1 and above, so playable covers both idle (-1) and in progress (>=0). Only -2
        // gives false.
        return playProgress > -2
    }

    /**
     * 消息是否收完了（sse或者图片）
     */
    fun isWholeMsgGot(): Boolean {
        // Status must be 0 or at least 5, and mid must pass the factory's validity check. Statuses
        // 1 to 4 and negative ones such as -2 fail. The default 9999 passes the status test, so
        // for such rows the mid check alone decides the result.
        return (status == 0 || status >= 5) && !ConversationIdFactory.isInvalid(mid)
    }

    // Returns null for any subType outside 0..7, including the default -1, so callers must handle
    // a null result. With keepHistory false, only the sender-side variants (text sender, image
    // sender, task) are rebuilt as new messages. Receiver, notice, prompt and card variants ignore
    // the flag.
    fun toAgentMessage(keepHistory: Boolean = true): AgentMessage? {
        return when (subType) {
            0 -> {
                // The same subType is split by isSender, because sent and received messages map to
                // different classes.
                if (isSender) {
                    // When history is not kept, id 0 lets Room assign a fresh key on insert. The
                    // copy also gets a new mid, an empty askId, the current time and status -2.
                    // The text itself is kept.
                    AgentMessage.TextMessageSender(
                        if (keepHistory) id else 0L,
                        if (keepHistory) mid else ConversationIdFactory.newId()!!,
                        agentId,
                        conversationId,
                        if (keepHistory) askId else "",
                        if (keepHistory) createTime else CurrentTime.millis,
                        if (keepHistory) status else -2,
                        text
                    )
                } else {
                    // Receivers always keep every stored field and also carry the playback
                    // progress.
                    AgentMessage.TextMessageReceiver(
                        id, mid, agentId, conversationId, askId, createTime, status,
                        text, playProgress = playProgress
                    )
                }
            }

            1 -> {
                if (isSender) {
                    // Same reset as the text sender, and in addition shareEnable is forced to
                    // false on a fresh copy. The extension JSON is still parsed as stored.
                    AgentMessage.ImageMessageSender(
                        if (keepHistory) id else 0L,
                        if (keepHistory) mid else ConversationIdFactory.newId()!!,
                        agentId,
                        conversationId,
                        if (keepHistory) askId else "",
                        if (keepHistory) createTime else CurrentTime.millis,
                        if (keepHistory) status else -2,
                        if (keepHistory) shareEnable else false,
                        SseChatManager.gson.fromJson(
                            extension,
                            AgentMessage.ImageMessageSender.Extension::class.java
                        )
                    )
                } else {
                    AgentMessage.ImageMessageReceiver(
                        id, mid,
                        agentId,
                        conversationId,
                        askId,
                        createTime,
                        status,
                        shareEnable,
                        SseChatManager.gson.fromJson(
                            extension,
                            AgentMessage.ImageMessageReceiver.Extension::class.java
                        )
                    )
                }
            }


            // Type 2 always maps to the sender task class, whatever isSender holds.
            2 -> {
                AgentMessage.TaskMessageSender(
                    if (keepHistory) id else 0L,
                    if (keepHistory) mid else ConversationIdFactory.newId()!!,
                    agentId,
                    conversationId,
                    if (keepHistory) askId else "",
                    if (keepHistory) createTime else CurrentTime.millis,
                    if (keepHistory) status else -2,
                    text,
                    if (keepHistory) shareEnable else false,
                    SseChatManager.gson.fromJson(
                        extension,
                        AgentMessage.TaskMessageSender.Extension::class.java
                    )
                )
            }

            3 -> {
                // Stored fields pass through unchanged, including the text.
                AgentMessage.SystemNoticeMessage(
                    id, mid, agentId, conversationId, askId, createTime, status, text
                )
            }

            4 -> {
                // Only id, mid, agentId, createTime and status are used here, so the conversation,
                // ask and text columns are dropped for prompts.
                AgentMessage.PromptMessage(
                    id, mid, agentId, createTime, status
                )
            }
            // 智能体 - vh卡片类型（消息终止）
            5 -> {
                // Type 5 is the finishing card. Its fields pass through unchanged and its
                // extension is parsed into the finish card's own Extension class.
                AgentMessage.VHCardFinishMessageReceiver(
                    id, mid, agentId,
                    conversationId, askId, createTime, status,
                    SseChatManager.gson.fromJson(
                        extension,
                        AgentMessage.VHCardFinishMessageReceiver.Extension::class.java
                    )
                )
            }

            // 智能体 - 可视化卡片消息
            6 -> {
                // Type 6 uses the same field layout as type 5 but parses into the visual card's
                // Extension class.
                AgentMessage.VhCardMessageReceiver(
                    id, mid, agentId,
                    conversationId, askId, createTime, status,
                    SseChatManager.gson.fromJson(
                        extension,
                        AgentMessage.VhCardMessageReceiver.Extension::class.java
                    )
                )
            }

            // 智能体 - rf卡片消息
            7 -> {
                // Type 7 parses the extension into the rf card's Extension class and keeps all
                // stored fields.
                AgentMessage.RfCardMessageReceiver(
                    id, mid, agentId,
                    conversationId, askId, createTime, status,
                    SseChatManager.gson.fromJson(
                        extension,
                        AgentMessage.RfCardMessageReceiver.Extension::class.java
                    )
                )
            }

            else -> {
                // Unknown codes yield no message rather than throwing.
                null
            }
        }
    }
}
