/*
 * Implements IAiAgentsManager: it gates the feature by config, keeps a time-based lock per user,
 * filters thread inserts, opens the agent screens and forwards server events to top-level
 * functions. Per-user state is read lazily from SPUtil under uid-appended keys and cached in
 * fields. onUserChange clears that cache so the next read uses the new uid. processAskFinish
 * fetches the server's answers for one ask and merges them into the local ask group of messages.
 * Every run of it is serialized on a single-thread scope and a mutex, and it then posts
 * AgentAskFinishedEvent.
 */
package com.jaltabex.lxy.ai.agents.manager

import android.content.Context

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher

import com.jaltabex.lxy.ai.agents.AgentThreadMsg
import com.jaltabex.lxy.ai.agents.DigitalAvatarPickerResult
import com.jaltabex.lxy.ai.agents.IAiAgentsManager
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.chat.AgentChatterActivity
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import com.jaltabex.lxy.ai.agents.creator.AgentCreatorActivity
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.digitalhuman.DigitalAvatarContract
import com.jaltabex.lxy.ai.agents.findfriend.AiFindFriendActivity
import com.jaltabex.lxy.ai.agents.findfriend.AiFindFriendEventTracker
import com.jaltabex.lxy.ai.agents.follow.AgentsFollowListActivity
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.jvm.CurrentTime

import kotlin.math.abs

import unnamed.IntentUtils
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS
import com.jaltabex.lxy.ai.agents.bean.resolveTextReceiverPlayProgressAfterFinishQuery
import com.jaltabex.lxy.ai.agents.bean.toMessageReceiver
import com.jaltabex.lxy.ai.agents.db.LocalAgentMessage
import com.jaltabex.lxy.ai.agents.event.AgentAskFinishedEvent
import com.jaltabex.lxy.api.ai.apiAgentQaQuery
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AgentQa
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAgentQaQuery
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.ConversationIdFactory
import com.jaltabex.tk.kernel.jvm.Logger

class AiAgentsManager(override val owner: IAppManager) : IAiAgentsManager {

    companion object {
        const val TAG = "AiAgentsManager"
    }

    /**
     * Created on first use; deleteThread, insertThread and setThreadRead all share this one
     * wrapper.
     */
    private val threadDb: AgentsThreadWrapper by lazy { AgentsThreadWrapper() }
    /**
     * Read once; a later config change does not alter the value for this instance.
     */
    override val enable: Boolean by lazy {
        getAppManager().config.dhidConfig.aiAgentAB == "B"
    }
    /**
     * Converts the configured minutes to milliseconds, e.g. 30 minutes gives 30 * 60 * 1000 =
     * 1,800,000 ms.
     */
    private val lockTimeMillis: Long by lazy {
        getAppManager().config.dhidConfig.aiAgentLockMinutes * 60 * 1000L
    }

    /**
     * -1 means not loaded. The getter reads SPUtil while the value is <= 0, so a missing stored
     * value keeps it at -1 and is read again on each access.
     */
    private var initTime: Long = -1
        get() {
            if (field <= 0) {
                field = SPUtil.getLong(
                    SPUtil.SCENE.CONTACT,
                    IntentUtils.appendUid("key_inited_time"),
                    -1
                )
            }

            return field
        }

    private var _localUnlock: Boolean? = null
    /**
     * Caches the first SPUtil read in _localUnlock until onUserChange resets it to null.
     */
    private fun localUnlock(): Boolean {
        if (_localUnlock == null) {
            _localUnlock = SPUtil.getBoolean(
                SPUtil.SCENE.AI_AGENT,
                IntentUtils.appendUid("key_ai_agent_local_unlock"),
                false
            )
        }

        return _localUnlock!!
    }

    override fun deleteThread(agentId: String) {
        threadDb.deleteThread(agentId)
    }

    /**
     * Returns -1 when no init time is stored and 0 when not locked. Otherwise it returns the time
     * left, e.g. a lock of 1,800,000 ms started 600,000 ms ago leaves 1,200,000 ms.
     */
    override val lockMillisLeft: Long
        get() {
            val initTime = initTime
            if (initTime <= 0) {
                return -1L
            }

            // Reading locked may itself call unlock() once the period has passed.
            if (!locked) return 0L
            // abs makes a device clock set earlier than initTime count as elapsed time too.
            return lockTimeMillis - abs(CurrentTime.millis - initTime)
        }

    /**
     * With no init time the feature counts as locked. After the lock period it persists the unlock
     * and reports unlocked. Within the period it stays locked unless the local unlock flag is set.
     */
    override val locked: Boolean
        get() {
            if (initTime > 0){
                val inited = abs(CurrentTime.millis - initTime) < lockTimeMillis
                if (!inited) {
                    unlock()
                    return false
                } else {
                    return !localUnlock()
                }
            }
            return true
        }

    /**
     * The creator and find-friend agents never get a thread row.
     */
    override fun insertThread(message: AgentThreadMsg) {
        if (message.agentId == AgentCreatorActivity.CREATOR_AGENT_ID) {
            return
        }
        if (message.agentId == AiFindFriendActivity.FIND_FRIEND_AGENT_ID) {
            return
        }
        threadDb.insert(message)
    }

    override fun launchChatter(context: Context, agentId: String, source: Int) {
        AgentChatterActivity.launch(
            context,
            AgentInfo(agentId),
            source
        )
    }

    override fun launchFindFriend(context: Context) {
        // Reports the entry click before the screen opens, using the current uid and the monitor
        // event sink.
        AiFindFriendEventTracker(
            { owner.user.uid },
            { eventId, type, data -> owner.monitor.event.onEvent(eventId, type, data) }
        )
            .reportEntryClick()

        AiFindFriendActivity.launch(context)
    }

    override fun launchFollowList(context: Context) {
        AgentsFollowListActivity.launch(context)
    }

    override fun launchMineDigitalHuman(
        activity: ComponentActivity,
        currentImageUrl: String?,
        onResult: (DigitalAvatarPickerResult) -> Unit,
    ) {
        // The result callback captures this variable so it can unregister its own registration
        // after one result. The timestamped key gives each call a separate registration.
        var registered: ActivityResultLauncher<*>? = null
        val launcher = activity.activityResultRegistry.register(
            "digital_avatar_${System.currentTimeMillis()}",
            DigitalAvatarContract(),
        ) { result: DigitalAvatarPickerResult ->
            registered?.unregister()
            onResult(result)
        }
        // Assigned after register() because the callback needs the launcher that register()
        // returns.
        registered = launcher
        launcher.launch(currentImageUrl)
    }

    override fun onAskFinish(agentId: String, conversationId: String, askId: String) {
        processAskFinish(
            agentId = agentId,
            conversationId = conversationId,
            askId = askId,
        )
    }

    override fun onCreate() {
        // A logged-out start leaves the cached per-user state untouched.
        if (owner.user.logined) {
            onUserChange(owner.user.uid)
        }
    }

    override fun onGenTaskCost(agentId: String, costType: String, costAmount: Int) {
        processGenTaskCost(agentId, costType, costAmount)
    }

    override fun onPraiseMsgNotify(
        fromUid: String,
        fromNick: String,
        fromHeadIconUrl: String,
        contentId: String,
        timeStamp: Long
    ) {
        processPraiseMsgNotify(fromUid, fromNick, fromHeadIconUrl, contentId, timeStamp)
    }

    /**
     * Resets both cached values, interrupts all SSE chats and then switches the database to the
     * new uid.
     */
    override fun onUserChange(uid: String) {
        initTime = -1
        _localUnlock = null
        SseChatManager.interruptAll()
        AgentDatabaseManager.getInstance().onUserChange(uid)
    }

    override fun setThreadRead(agentId: String) {
        threadDb.clearReadStatus(agentId)
    }

    override fun unlock() {
        // Only the first call writes to SPUtil; later calls find the flag already true.
        if (!localUnlock()) {
            _localUnlock = true

            SPUtil.saveValue(
                SPUtil.SCENE.AI_AGENT,
                IntentUtils.appendUid("key_ai_agent_local_unlock"),
                true
            )
        }
    }
}

/**
 * A single-thread executor with a SupervisorJob: one failed launch does not cancel other launches
 * in this scope.
 */
val PROCESS_ASK_SCOPE: CoroutineScope by lazy {
    CoroutineScope(
        SupervisorJob()
                + Executors.newSingleThreadExecutor().asCoroutineDispatcher()
                + CoroutineName("sse-ask-progress")
    )
}

/**
 * A single thread alone does not stop runs from interleaving while getAsk suspends. The mutex
 * keeps each processAskFinish run whole, one after another.
 */
private val mutex by lazy {
    Mutex()
}

/**
 * Any Throwable during the request gives null, which processAskFinish handles like an ask with no
 * answers.
 */
suspend fun getAsk(conversationId: String, askId: String): AgentQa? {
    return try {
        val gateway = getAppManager().network.gateway
        val api = apiAgentQaQuery().also {
            it.model.askId = askId
            it.model.conversationId = conversationId
        }
        val response = ioGet {
            gateway.request(
                api,
                clazzResponse = ApiAgentQaQuery.Response.Data::class
            )
        }
        val data: ApiAgentQaQuery.Response.Data = response.model
        data.agentQa
    } catch (e: Throwable) {
        null
    }
}

/**
 * forceUpdate makes rows that are already complete be rewritten from the server data.
 */
fun processAskFinish(
    agentId: String,
    conversationId: String,
    askId: String,
    forceUpdate: Boolean = false
) {
    Logger.info("AiAgentsManager", "processAskFinish, agentId = $agentId, conversationId = $conversationId, askId = $askId")
    PROCESS_ASK_SCOPE.launch {
        mutex.withLock {
            // Failures inside are swallowed, so the event is still posted. The two return@launch
            // exits skip the event; return@runCatching does not.
            runCatching {
                val dao = AgentDatabaseManager.getInstance().msgDao

                //idempotent
                val askGroupMsgList = dao.getAskGroupMessages(askId)
                // An empty group also has no sender message, so it is deleted here and the event
                // is not posted.
                if (resolveAskFinishLocalGroupDecision(askGroupMsgList)
                    == AskFinishLocalGroupDecision.CLEAR_AND_SKIP
                ) {
                    dao.deleteAskMessages(askId)
                    Logger.info(
                        "AiAgentsManager",
                        "processAskFinish clear unpaired ask group, agentId = $agentId, conversationId = $conversationId, askId = $askId"
                    )
                    return@launch
                }
                // Skips the server query when the group's first message is already complete,
                // unless forced; the event is still posted.
                if (
                    (askGroupMsgList.isEmpty()
                            || askGroupMsgList.first().isWholeMsgGot())
                    && !forceUpdate
                ) {
                    return@runCatching
                }

                //query ask from server
                val ask = getAsk(conversationId, askId)
                // Sorted by timestamp ascending, so index 0 is the earliest answer.
                val sortedAnswers = ask?.answer?.sortedBy {
                    it.ts
                }
                // Null from getAsk or an empty answer list ends the run without posting the event.
                if (sortedAnswers.isNullOrEmpty()) {
                    return@launch
                }
                // The local message whose mid is a stream id; its id and createTime may carry over
                // to the server answer.
                val srcStreamMsg = askGroupMsgList.firstOrNull {
                    ConversationIdFactory.isStreamMessageId(it.mid)
                }
                sortedAnswers.forEachIndexed { index, answer ->
                    answer.conversationId = conversationId
                    answer.askId = askId
                    val localAgentMessage: LocalAgentMessage? =
                        askGroupMsgList.firstOrNull { msg -> msg.mid == answer.messageId }
                    if (localAgentMessage == null) {
                        val receiver =
                            answer.toMessageReceiver(agentId, false, true)
                                ?: return@forEachIndexed
                        receiver.status = MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS
                        if (receiver is AgentMessage.TextMessageReceiver) {
                            receiver.playProgress = resolveTextReceiverPlayProgressAfterFinishQuery(
                                status = receiver.status,
                                currentPlayProgress = receiver.playProgress,
                            )
                        }
                        // Only the earliest answer with the same subType takes over the stream
                        // row's id. E.g. answers [text, image] and a text stream row with id 42:
                        // the text answer keeps 42 and the image gets a new id.
                        if (srcStreamMsg != null
                            && srcStreamMsg.id > 0
                            && receiver.subType == srcStreamMsg.subType
                            && index == 0 //only the first message keep the same id with the src stream msg
                        ) {
                            receiver.id = srcStreamMsg.id
                        }
                        // Uses the stream row's createTime when there is one, so the message keeps
                        // its place; otherwise it uses the answer time.
                        receiver.createTime = srcStreamMsg?.createTime ?: answer.ts
                        val isSync = receiver !is AgentMessage.TextMessageReceiver
                        receiver.commitToDb(true, isSync)
                    } else {
                        // A local row that is already complete is left alone unless forced.
                        if (localAgentMessage.isWholeMsgGot() && !forceUpdate) {
                            return@forEachIndexed
                        }
                        val receiver =
                            answer.toMessageReceiver(agentId, false, true)
                                ?: return@forEachIndexed
                        receiver.status = MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS
                        // Keeps the local id and createTime, so the commit updates the row in
                        // place and keeps its order.
                        receiver.id = localAgentMessage.id
                        receiver.createTime = localAgentMessage.createTime
                        if (receiver is AgentMessage.TextMessageReceiver) {
                            receiver.playProgress = resolveTextReceiverPlayProgressAfterFinishQuery(
                                status = receiver.status,
                                currentPlayProgress = receiver.playProgress,
                            )
                        }
                        val isSync = receiver !is AgentMessage.TextMessageReceiver
                        receiver.commitToDb(true, isSync)
                    }
                }

                // Runs after all answers are committed: sender messages of this ask are marked
                // successful. The map sets the status on the loaded objects themselves.
                AgentDatabaseManager.getInstance().msgDao.updateByList(askGroupMsgList.filter { msg ->
                    msg.isSender
                }.map {
                    it.status = MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS
                    it
                })
                AgentDatabaseManager.getInstance().msgDao.clearPlaceholder(askId)
            }
            // Posted after runCatching whether it succeeded or failed.
            EventBusHelper.getInstance().post(AgentAskFinishedEvent(agentId , conversationId , askId))
        }
    }
}

fun processGenTaskCost(
    agentId: String,
    costType: String,
    costAmount: Int,
) {
    Logger.info("AiAgentsManager", "onGenTaskCost, agentId = $agentId, costType = $costType, costAmount = $costAmount")
    // Only the "free" cost type changes the database; other types are just logged. Errors from
    // reduceFreeCount are ignored.
    if ("free" == costType) {
        ioThread {
            try {
                AgentDatabaseManager.getInstance().infoDao.reduceFreeCount(agentId, costAmount)
            } catch (e: Throwable) {
            }
        }
    }
}

fun processPraiseMsgNotify(
    fromUid: String,
    fromNick: String,
    fromHeadIconUrl: String,
    contentId: String,
    timeStamp: Long,
) {
    Logger.info("AiAgentsManager", "onGenTaskCost, fromUid = $fromUid, fromNick = $fromNick, fromHeadIconUrl = $fromHeadIconUrl, contentId = $contentId, timeStamp = $timeStamp")
    // insertLiked schedules its own database work inside ioThread.
    ioThread {
        AiAgentNoticeManager.insertLiked(fromUid, fromNick, fromHeadIconUrl, contentId, timeStamp)
    }
}

// A local ask group without any sender message is cleared instead of processed.
fun resolveAskFinishLocalGroupDecision(messages: List<LocalAgentMessage>): AskFinishLocalGroupDecision {
    // One sender message is enough to process the group.
    return if (messages.any { it.isSender }) {
        AskFinishLocalGroupDecision.PROCESS
    } else {
        AskFinishLocalGroupDecision.CLEAR_AND_SKIP
    }
}
