package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.lxy.ai.agents.chat.sse.GenMessageState
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AgentAnswer
import com.jaltabex.lxy.uikit.multitype.IMultiType
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import unnamed.ConversationIdFactory

sealed class AgentMessage : IMultiType<AgentMessage> {
    companion object {
        val TEXT = 1
        val STATUS = 2
        val FIRST_POSITION = 3
        val ACTIONS = 4
    }

    open var id: Long = -1L

    abstract val subType: Int

    abstract var mid: String // messageId

    abstract var agentId: String

    abstract var conversationId: String

    abstract var askId: String

    abstract var createTime: Long

    abstract var status: Int

    abstract val text: String

    abstract var extension: String?

    open val uniqueId: String
        get() {
            return "msg-${id}"
        }

    abstract val itemType: Int

    abstract val shareEnable: Boolean

    abstract val isSend: Boolean

    abstract var isDelete: Boolean

    abstract var playProgress: Int

    suspend fun commitToDb(
        updateThread: Boolean = false,
        ignorePlayProgress: Boolean = false
    ) = withContext(Dispatchers.IO) {
        // Skips the write while playProgress is above -2, unless ignorePlayProgress is set.
        if (!ignorePlayProgress && playProgress > -2) return@withContext

        // An id of 0 or below means the row was never stored; the id returned by replace is kept
        // so later calls take the update branch.
        if (id <= 0) {
            id = instance.aiDb.agentMessageDao.replace(this@AgentMessage)

        } else {
            instance.aiDb.agentMessageDao.update(this@AgentMessage)
        }
        this@AgentMessage.updateThread(updateThread)
    }

    internal suspend open fun updateThread(
        forceUpdate: Boolean = false,
        reset: Boolean = true
    ) =
        withContext(Dispatchers.IO) {
            // When no thread exists for this conversation, nothing is updated.
            instance.aiDb.threadDao.getMsgThread(conversationId)?.let {
                // With reset on, the thread is marked as seen.
                if (reset) it.unseen = false
                it.lastMsg = this@AgentMessage
                it.commitToDb(forceUpdate)
            }
        }

    open suspend fun updateBySse(
        state: GenMessageState,
        answer: AgentAnswer?,
        forceUpdateThread: Boolean
    ) {}

    open fun areItemsTheSame(newItem: AgentMessage): Boolean {
        val oldBean = this@AgentMessage
        // Items count as the same only when id, extension and text all match, so any change in
        // content is treated as a different item.
        return oldBean.mid == newItem.mid && oldBean.extension == newItem.extension && oldBean.text == newItem.text
    }

    @Keep
    @Parcelize
    data class RfCardMessageReceiver(
        override var id: Long = 0L,
        override var mid: String = ConversationIdFactory.generateId(),
        override var agentId: String,
        override var conversationId: String,
        override var askId: String,
        override var createTime: Long = CurrentTime.getMillis(),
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

        /**
         * Fixed at -2 and the setter is ignored, so commitToDb never skips this message because of
         * play progress.
         */
        override var playProgress: Int
            get() = -2
            set(value) {}

        override val uniqueId: String
            get() = "msg-$id"

        override val text: String
            get() = ext?.rfCardInfo?.text ?: "[推荐好友]"

        /**
         * The JSON form of ext; setting it replaces ext with the parsed value.
         */
        override var extension: String?
            get() = SseChatManager.gson.toJson(ext)
            set(value) {
                ext = SseChatManager.gson.fromJson(value, Extension::class.java)
            }

        override suspend fun updateBySse(
            state: GenMessageState,
            answer: AgentAnswer?,
            forceUpdateThread: Boolean
        ) {
            super.updateBySse(state, answer, forceUpdateThread)
            val oldStatus = status
            // While mid is still a locally generated id, every state is handled as Generating, so
            // the status stays 3 and the card keeps being parsed.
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
                // These states leave the status unchanged.
                GenMessageState.Connecting, is GenMessageState.PaymentRequest -> {}
                GenMessageState.Connected -> status = 2
                GenMessageState.Generating -> {
                    status = 3
                    // Null or malformed content yields no card, and the previous ext is kept.
                    runCatching {
                        SseChatManager.gson.fromJson(answer?.content, RfCardInfo::class.java)
                    }.getOrNull()?.let {
                        ext = Extension(it)
                    }
                }
                GenMessageState.End -> status = 0
                is GenMessageState.Error -> status = 4
                is GenMessageState.BANNED -> status = 5
                GenMessageState.STOP -> status = 6
            }
        }

        override fun areItemsTheSame(newItem: AgentMessage): Boolean {
            return super.areItemsTheSame(newItem) && extension == newItem.extension
        }

        @Keep
        @Parcelize
        data class Extension(
            var rfCardInfo: RfCardInfo? = null
        ) : Parcelable
    }
}
