/*
 * Pages one agent's messages, optionally limited to one conversation, newest first, keyed by a
 * pair of message id and create time. A Room observer on AGENT_MESSAGE is added at construction
 * and removed once this source is invalidated. After each table change it launches a check in the
 * given scope. The check compares the newest message and count with recorded state and invalidates
 * unless the change stays inside the ask group the refresh page began with. Only a refresh load
 * records that state and first item, so until one runs every check invalidates.
 */
package com.jaltabex.lxy.ai.agents.chat.paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MessagePagingSource(
    private val agentId: String,
    private val conversationId: String? = null,
    private val scope: CoroutineScope,
) : PagingSource<Pair<Long, Long>, AgentMessage>() {
    companion object {
        const val TAG = "MessagePagingSource"
    }

    /**
     * Room calls this synchronously, so the suspending check is launched in the caller's scope
     * instead.
     */
    private val observer = object : InvalidationTracker.Observer("AGENT_MESSAGE") {
        override fun onInvalidated(tables: Set<String>) {
            scope.launch { safeCheckInvalidate() }
        }
    }
    /**
     * Newest message and total count, set by each refresh load and each check.
     */
    private var lastState: MessagePagingState.LastState? = null
    /**
     * First item of the latest refresh page; null forces invalidation on every check.
     */
    private var firstMsgAfterInit: AgentMessage? = null

    init {
        // Detaches the observer so a dead source stops reacting to table changes; a failing
        // removal is ignored.
        registerInvalidatedCallback {
            runCatching {
                AgentDatabaseManager.getInstance().db.invalidationTracker.removeObserver(
                    observer
                )
            }
            unregisterInvalidatedCallback(fun() {})
        }
        AgentDatabaseManager.getInstance().db.invalidationTracker.addObserver(observer)
    }

    /**
     * Any DAO failure is logged and skipped, leaving lastState unchanged.
     */
    internal suspend fun safeCheckInvalidate() {
        try {
            val msgDao = AgentDatabaseManager.getInstance().msgDao
            val currentCount = msgDao.messageCountByAgentId(agentId = agentId, conversationId = conversationId)
            val lastMsg = msgDao.lastMessageByAgentId(agentId = agentId, conversationId = conversationId)
            val localLastState = lastState
            val newState = MessagePagingState.createLastState(lastMsg, currentCount)
            val firstItem = firstMsgAfterInit
            // Skip the refresh only while the loaded ask group is still being streamed
            var shouldInvalidate = lastMsg == null ||
                firstItem == null ||
                lastMsg.askId != firstItem.askId ||
                run {
                    // Only the first item itself changed, so only a change of its subtype triggers
                    // a refresh.
                    if (firstItem.id == lastMsg.id) {
                        localLastState?.subtype != newState.subtype
                    } else {
                        // Newer messages joined the same ask: keep the page while the first item
                        // is still playing; otherwise refresh unless the message before the newest
                        // exists and isWholeMsgGot is false (a missing one gives null, which is
                        // not false, so refresh).
                        val askId = lastMsg.askId
                        val groupMessages = runCatching { msgDao.getAskGroupMessages(askId) }.getOrNull()
                        val firstIsPlaying = groupMessages.orEmpty().any { it.isPlaying() && it.id == firstItem.id }
                        if (firstIsPlaying) {
                            false
                        } else {
                            val previousMsg = runCatching { msgDao.getPreviousInAsk(askId, lastMsg.id) }.getOrNull()
                            previousMsg?.isWholeMsgGot() != false
                        }
                    }
                }
            // E.g. count 20 becomes 19 while the newest id is unchanged, so a message was removed
            // elsewhere.
            if (!shouldInvalidate && localLastState != null && localLastState.count != newState.count && localLastState.id == newState.id) {
                Log.d(TAG, "Detect possible middle deletion, refreshing. ${localLastState.count} != ${newState.count}")
                shouldInvalidate = true
            }
            if (shouldInvalidate) {
                Log.d(TAG, "Trigger invalidate: $newState")
                invalidate()
            }
            // Stored even without invalidating, so the next check compares against this one.
            lastState = newState
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "safeCheckInvalidate error", e)
        }
    }

    override suspend fun load(params: LoadParams<Pair<Long, Long>>): LoadResult<Pair<Long, Long>, AgentMessage> {
        return try {
            val msgDao = AgentDatabaseManager.getInstance().msgDao
            // A refresh has no key, giving id 0 and anchor Long.MAX_VALUE, so the query starts at
            // the newest message.
            val after = params.key?.first ?: 0L
            val key = params.key?.second ?: Long.MAX_VALUE
            val messageList =
                msgDao.queryMessagesBefore(
                    agentId = agentId, conversationId = conversationId,
                    anchorTime = key,
                    id = after,
                    limit = params.loadSize
                ).mapNotNull { it.toAgentMessage() }.let {
                    var ret = it
                    // On refresh, if the newest ask group has entries with playProgress >= 0, the
                    // page becomes that group's tail from the last such entry; e.g. five entries
                    // with the last match at index 2 give entries 2 to 4.
                    if (key == Long.MAX_VALUE && ret.isNotEmpty()) {
                        val askId = msgDao.lastMessageByAgentId(agentId = agentId, conversationId = conversationId)?.askId ?: ""
                        val askGroupMessages = runCatching { msgDao.getAskGroupMessages(askId) }.getOrNull()?.mapNotNull { it.toAgentMessage() } ?: emptyList()
                        if (askGroupMessages.any { it.playProgress >= 0 }) {
                            val lastIndex = askGroupMessages.indexOfLast { it.playProgress >= 0 }
                            ret = askGroupMessages.subList(lastIndex, askGroupMessages.size)
                        }
                    }
                    ret
                }
            if (key == Long.MAX_VALUE) {
                val count = msgDao.messageCountByAgentId(agentId = agentId, conversationId = conversationId)
                val lastMsg = msgDao.lastMessageByAgentId(agentId = agentId, conversationId = conversationId)
                lastState =
                    MessagePagingState.createLastState(lastMsg, count)
                firstMsgAfterInit = messageList.firstOrNull()
            }

            // prevKey is null, so paging only moves toward older messages.
            LoadResult.Page(
                data = messageList,
                prevKey = null,
                nextKey = messageList.lastOrNull()?.let { Pair(it.id, it.createTime) },
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Pair<Long, Long>, AgentMessage>): Pair<Long, Long>? {
        // The second value equals Long.MAX_VALUE, so load handles any refresh as a fresh load from
        // the newest message.
        return Pair(-1, Long.MAX_VALUE)
    }
}
