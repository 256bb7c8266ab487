package com.jaltabex.lxy.ai.agents.chat.sse

import com.google.gson.Gson
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_INTERRUPTED_TIP
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_PLAY_PROGRESS_NO_SUPPORT
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_RECEIVE_LOADING
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_STABLE
import com.jaltabex.lxy.ai.agents.bean.toMessageReceiver
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AgentAnswer
import com.jaltabex.tk.kernel.jvm.Logger
import io.ktor.client.plugins.sse.SSESession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.ConversationIdFactory

/**
 * One ask to an agent: the commit of the sent messages, the SSE stream of the answer and the
 * messages made from it. The states go to every collector of [open] and [bind]; a late collector
 * starts from the latest state. [closed] is called once the stream is over, so the manager drops
 * the connection.
 */
class SseConnection(
    val gson: Gson,
    val conversationId: String,
    val agentId: String,
    val receiveLoadingTip: String,
    val closed: (SseConnection) -> Unit,
) {
    /** Made here, sent with the commit and checked against the server's reply. */
    val askId: String = ConversationIdFactory.newId()

    /** Where the stream and its commit run; cancelled only by [interrupt]. */
    val sseScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    var sseSessionDeferred: Deferred<SSESession>? = null

    @Volatile
    var sseSession: SSESession? = null

    /** Set when the user stops the answer (or the session is interrupted). */
    @Volatile
    var activeStop: Boolean = false

    /** The answer's messages by message id, in the order they arrived. */
    val receivedMessages: LinkedHashMap<String, AgentMessage> = LinkedHashMap()

    /** Id of the message the last event went to; empty before the first one. */
    @Volatile
    var lastMessageId: String = ""

    /** Shown while nothing of the answer has arrived; its placeholder id marks it as local. */
    val receiveLoadingMessage: AgentMessage by lazy {
        AgentMessage.TextMessageReceiver(
            mid = ConversationIdFactory.newPlaceholderId(),
            agentId = agentId,
            conversationId = conversationId,
            askId = askId,
            status = MESSAGE_STATUS_RECEIVE_LOADING,
            text = receiveLoadingTip,
            playProgress = MESSAGE_PLAY_PROGRESS_NO_SUPPORT,
        )
    }

    /** The notice stored after a stopped answer. */
    val interruptedMessage: AgentMessage by lazy {
        AgentMessage.SystemNoticeMessage(
            agentId = agentId,
            conversationId = conversationId,
            askId = askId,
            status = MESSAGE_STATUS_STABLE,
            text = MESSAGE_INTERRUPTED_TIP,
        )
    }

    /** Blocks the stream while a payment request is open; released by the receiver or a stop. */
    val unblock: PaymentBlocker = PaymentBlocker()

    inner class PaymentBlocker : IUnblockable {
        @Volatile
        private var blocking = true

        fun isBlocking(): Boolean = blocking && !activeStop

        override fun unblock() {
            blocking = false
        }
    }

    private val states = MutableSharedFlow<GenMessageState>(
        replay = 1,
        extraBufferCapacity = Channel.UNLIMITED,
    )

    @Volatile
    private var producerJob: Job? = null

    /** Database writes of one connection run one at a time, in call order. */
    private val commitMutex = Mutex()

    suspend fun commit(block: suspend () -> Unit) {
        commitMutex.withLock { block() }
    }

    /** Starts the ask: commits the messages, opens the stream and reports its states. */
    fun open(messages: List<AgentMessage>, confirmLocalPowerEnough: () -> Boolean): Flow<GenMessageState> {
        producerJob = sseScope.launch {
            var terminal = false
            try {
                supervisorScope {
                    val channel = produce(capacity = Channel.UNLIMITED) {
                        openSse(this@SseConnection, messages, confirmLocalPowerEnough)
                    }
                    for (state in channel) {
                        states.emit(state)
                        if (state.isTerminal()) terminal = true
                    }
                }
            } catch (e: CancellationException) {
                if (!terminal && activeStop) states.tryEmit(GenMessageState.STOP)
                throw e
            } catch (e: Throwable) {
                if (!terminal) {
                    states.emit(GenMessageState.Error(e))
                    terminal = true
                }
            }
            // A stream that ended without a final state still ends its collectors.
            if (!terminal) {
                states.emit(if (activeStop) GenMessageState.STOP else GenMessageState.End)
            }
        }
        return bind()
    }

    /** The states of this connection from the latest one on, up to the final state. */
    fun bind(): Flow<GenMessageState> = states.transformWhile {
        emit(it)
        !it.isTerminal()
    }

    /**
     * True (and the producer closed with STOP) once the user has stopped the answer, so the caller
     * handles no more events.
     */
    fun checkActiveClose(scope: ProducerScope<GenMessageState>): Boolean {
        if (!activeStop) return false
        scope.trySend(GenMessageState.STOP)
        scope.close()
        return true
    }

    /**
     * The message an answer chunk belongs to: the one with its id, or for a chunk without id the
     * last one; otherwise a new message, and the first new one replaces the loading placeholder.
     */
    suspend fun getOrCreateMessage(data: AgentAnswer): AgentMessage? {
        val key = data.messageId.ifEmpty { lastMessageId }
        receivedMessages[key]?.let { return it }
        val message = data.toMessageReceiver(agentId) ?: return null
        if (receivedMessages.isEmpty()) {
            AgentDatabaseManager.getInstance().msgDao.clearPlaceholder(askId)
        }
        receivedMessages[message.mid] = message
        return message
    }

    /** Applies a session state to the received messages, or to the placeholder before any. */
    suspend fun updateBySse(state: GenMessageState, forceUpdateThread: Boolean) {
        if (receivedMessages.isEmpty()) {
            receiveLoadingMessage.updateBySse(state, null, forceUpdateThread)
        } else {
            receivedMessages.values.toList().forEach {
                it.updateBySse(state, null, forceUpdateThread)
            }
        }
    }

    suspend fun updateStatus(messages: List<AgentMessage>, status: Int) {
        messages.forEach { it.commitStatus(status) }
    }

    fun sseStatusLog(url: String?, status: String, message: String? = null) {
        Logger.debug("agent-sse-connection", "sse $status url=$url ask=$askId msg=$message")
    }

    /** Stops the answer: the open stream ends with STOP, and a not yet opened one is dropped. */
    fun closeSession() {
        if (activeStop) return
        activeStop = true
        sseSessionDeferred?.cancel()
        val session = sseSession
        if (session != null) {
            session.cancel()
        } else {
            producerJob?.cancel()
            states.tryEmit(GenMessageState.STOP)
        }
    }

    /** Ends everything of this connection at once, e.g. when the account changes. */
    fun interrupt() {
        activeStop = true
        sseSessionDeferred?.cancel()
        sseSession?.cancel()
        sseScope.cancel()
        states.tryEmit(GenMessageState.STOP)
    }

    private fun GenMessageState.isTerminal(): Boolean =
        this is GenMessageState.End || this is GenMessageState.Error ||
                this is GenMessageState.STOP || this is GenMessageState.BANNED
}
