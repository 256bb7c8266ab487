package com.jaltabex.lxy.ai.agents.manager

import android.content.Context

import androidx.activity.ComponentActivity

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


class AiAgentsManager(override val owner: IAppManager) : IAiAgentsManager {

    companion object {
        const val TAG = "AiAgentsManager"
    }

    private val threadDb: AgentsThreadWrapper by lazy { AgentsThreadWrapper() }
    override val enable: Boolean by lazy {
        // Enabled only for the "B" group; read once per instance.
        getAppManager().config.dhidConfig.aiAgentAB == "B"
    }
    private val lockTimeMillis: Long by lazy {
        // Minutes to milliseconds, e.g. 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms.
        getAppManager().config.dhidConfig.aiAgentLockMinutes * 60 * 1000L
    }

    private var initTime: Long = -1
        get() {
            // Zero or negative means no time is known yet, so preferences are read again on each
            // access until a positive value is stored.
            if (field <= 0) {
                field = SPUtil.getLong(
                    SPUtil.SCENE.CONTACT,
                    IntentUtils.appendUid("key_inited_time"),
                    -1
                )
            }

            return field
        }

    /**
     * Null means not yet read; onUserChange resets it so the next call reads the new user's key.
     */
    private var _localUnlock: Boolean? = null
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

    override val lockMillisLeft: Long
        get() {
            val initTime = initTime
            // -1 means no init time is recorded, which is distinct from 0 meaning unlocked.
            if (initTime <= 0) {
                return -1L
            }

            if (!locked) return 0L
            // abs keeps a clock set back before initTime from growing the wait. With a 30-minute
            // lock and 10 minutes elapsed, 20 minutes are left.
            return lockTimeMillis - abs(CurrentTime.getMillis() - initTime)
        }

    override val locked: Boolean
        get() {
            if (initTime > 0){
                val inited = abs(CurrentTime.getMillis() - initTime) < lockTimeMillis
                if (!inited) {
                    // Once the lock window has passed, the unlock is persisted so the local flag
                    // agrees.
                    unlock()
                    return false
                } else {
                    return !localUnlock()
                }
            }
            // Without a recorded init time it stays locked.
            return true
        }

    override fun insertThread(message: AgentThreadMsg) {
        // The creator and find-friend agents never get a thread entry.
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
        // The key includes the current time, so each launch registers under a fresh key.
        activity.activityResultRegistry.register(
            "digital_avatar_${System.currentTimeMillis()}",
            DigitalAvatarContract(),
        ) { result: DigitalAvatarPickerResult ->
            onResult(result)
        }.launch(currentImageUrl)
    }

    override fun onAskFinish(agentId: String, conversationId: String, askId: String) {
        processAskFinish(
            agentId = agentId,
            conversationId = conversationId,
            askId = askId,
            postAttributionV2 = true,
        )
    }

    override fun onCreate() {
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

    override fun onUserChange(uid: String) {
        // Clearing the caches forces the new user's uid-suffixed keys to be read. Chats are
        // interrupted before the database switches users.
        initTime = -1
        _localUnlock = null
        SseChatManager.interruptAll()
        AgentDatabaseManager.getInstance().onUserChange(uid)
    }

    override fun setThreadRead(agentId: String) {
        threadDb.clearReadStatus(agentId)
    }

    override fun unlock() {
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
