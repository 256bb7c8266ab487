/*
 * Runs one ask of an agent chat into a producer of GenMessageState. It stores the sent messages
 * and commits the ask to the gateway, and it checks that the reply carries the connection's ask
 * and conversation ids. If power is short, it sends PaymentRequest and waits. It then opens an SSE
 * session and collects its events through SseEventCollector. A failure before the stream starts
 * clears the session, sets the sent messages to status -1, sends Error, calls the closed callback
 * and closes the producer. Cancellation is rethrown at every stage.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

import com.jaltabex.lxy.ai.agents.api.apiAgentCommit
import com.jaltabex.lxy.ai.agents.api.apiSseCommit
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.chat.ext.minInterval
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAgentCommit
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.permission.IHttpResponse
import com.jaltabex.lxy.permission.request
import com.jaltabex.tk.kernel.jvm.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

internal suspend fun ProducerScope<GenMessageState>.openSse(
    connection: SseConnection,
    sendMessages: List<AgentMessage>,
    confirmLocalPowerEnough: () -> Boolean,
) {
    // Declared outside runCatching so the failure handler can log the stream URL, which is only
    // set once the URL request is built.
    var sseUrl = ""
    runCatching {
        connection.commit {
            connection.persistSendMessages(sendMessages)
        }
        try {
            // runCatching is inline, so this return leaves openSse itself, with no commit and no
            // state sent.
            if (connection.checkActiveClose(this)) return
            val sseCommitReq = apiAgentCommit(
                connection.conversationId,
                connection.askId,
                connection.agentId,
                sendMessages
            ) ?: throw IllegalArgumentException("apiAgentCommit error")
            val sseCommitResp = appManager.network.gateway.request(sseCommitReq)
            val commitData = (sseCommitResp as IHttpResponse<ApiAgentCommit.Response.Data>).model
            // The gateway reply is read as the commit data, and both of its ids must equal the
            // connection's before any stream is opened.
            if (connection.askId != commitData.askId) {
                throw IllegalArgumentException("apiAgentCommit error askId not pair")
            }
            if (connection.conversationId != commitData.conversationId) {
                throw IllegalArgumentException("apiAgentCommit error conversationId not pair")
            }
            // Wait until the payment request has been resolved before continuing
            if (!powerEnough(commitData)) {
                trySend(GenMessageState.PaymentRequest(connection.unblock))
                // Polls every 200 ms until the payment prompt releases the unblock handle. The
                // producer stays open meanwhile.
                while (connection.unblock.isBlocking()) {
                    delay(200)
                }
            }
            // The caller's local check runs even when the server reported enough power, so a
            // second payment prompt can follow the first.
            if (!confirmLocalPowerEnough()) {
                trySend(GenMessageState.PaymentRequest(connection.unblock))
                while (connection.unblock.isBlocking()) {
                    delay(200)
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown rather than reported as Error, so it reaches onFailure,
            // which clears sseSession.
            if (e is CancellationException) throw e
            Logger.debug("agent-sse-connection", "sse session connect error $e")
            connection.sseSession = null
            connection.updateStatus(sendMessages, -1)
            trySend(GenMessageState.Error(e))
            connection.closed.invoke(connection)
            close()
            return
        }
        try {
            val urlReq = apiSseCommit(connection.conversationId, connection.askId)
            // The client here is used only to render the request's URL as a string for status
            // logs.
            sseUrl = urlReq.request.url(urlReq, ASseClient.fakeHttpClient).toString()
            trySend(GenMessageState.Connecting)
            connection.sseSessionDeferred = ASseClient.startSession(connection.sseScope, urlReq)
            // The pending deferred is kept on the connection until the session resolves, then
            // dropped.
            connection.sseSession = connection.sseSessionDeferred?.await()
            connection.sseSessionDeferred = null
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Logger.debug("agent-sse-connection", "sse session connect error $e")
            connection.sseStatusLog(sseUrl, "error", e.message)
            connection.sseSession = null
            connection.updateStatus(sendMessages, -1)
            trySend(GenMessageState.Error(e))
            connection.closed.invoke(connection)
            close()
            return
        }
        // A stream that fails before its end and without a stop ends the answer with Error (its
        // messages and the state sent), and the completion then leaves it as it is. After a stop
        // or the end event, the completion ends the answer as before.
        var failed = false
        // With SUSPEND, a full buffer makes the incoming side wait instead of dropping events.
        connection.sseSession?.incoming
            ?.buffer(onBufferOverflow = BufferOverflow.SUSPEND)
            ?.minInterval(10)
            ?.onStart { connection.onSseSessionStart(sseUrl, this@openSse, sendMessages) }
            ?.catch { error ->
                if (connection.activeStop || this@openSse.isClosedForSend) {
                    // After a stop or a closed producer, the error only becomes a state, and
                    // onCompletion still ends the answer.
                    sseErrorState(connection, error)
                } else {
                    failed = true
                    connection.handleSseFailure(error, this@openSse)
                }
            }
            ?.onCompletion { cause -> if (!failed) onSseCompletion(connection, this@openSse, cause) }
            ?.collect(SseEventCollector(connection, this))
    }.onFailure {
        if (it is CancellationException) {
            connection.sseSession = null
            throw it
        } else {
            Logger.debug("agent-sse-connection", "binding sse failed $it $sendMessages")
            connection.sseStatusLog(sseUrl, "fail", it.message)
            // Statuses are set to failed only when nothing was received, so a partly received
            // answer keeps its messages' state.
            if (connection.receivedMessages.values.isEmpty()) {
                connection.updateStatus(sendMessages, -1)
            }
        }
        // NonCancellable lets the failure handling finish even while the scope is being cancelled,
        // before the error is rethrown.
        withContext(NonCancellable) { connection.handleSseFailure(it, this@openSse) }
        connection.sseSession = null
        throw it
    }
}

/**
 * The server's verdict on the user's power for this ask; only an explicit "false" (or "0") means
 * not enough.
 */
private fun powerEnough(commitData: ApiAgentCommit.Response.Data): Boolean {
    // Surrounding spaces are trimmed. " FALSE " and "0" mean not enough, while "true" or "1" mean
    // enough.
    val value = commitData.enoughPower.trim()
    return !(value.equals("false", ignoreCase = true) || value == "0")
}
