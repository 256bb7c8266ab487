/*
 * Contract for the agents feature manager. It exposes enable and lock state with the time left on
 * the lock, opens chat, follow-list, find-friend and digital human screens from a Context, and
 * takes in thread, generation cost, ask-finished, praise and user-change events.
 * launchMineDigitalHuman reports back through its onResult callback with a
 * DigitalAvatarPickerResult instead of returning a value.
 */
package com.jaltabex.lxy.ai.agents

import android.content.Context
import androidx.activity.ComponentActivity
import com.jaltabex.lxy.core.IManager

interface IAiAgentsManager : IManager {
    val enable: Boolean
    fun unlock()
    val locked: Boolean
    val lockMillisLeft: Long
    fun launchChatter(context: Context, agentId: String, source: Int)
    fun launchFollowList(context: Context)
    fun launchFindFriend(context: Context)
    fun launchMineDigitalHuman(activity: ComponentActivity, currentImageUrl: String?, onResult: (DigitalAvatarPickerResult) -> Unit)
    fun onGenTaskCost(agentId: String, costType: String, costAmount: Int)
    fun insertThread(message: AgentThreadMsg)
    fun deleteThread(agentId: String)
    fun setThreadRead(agentId: String)
    fun onAskFinish(agentId: String, conversationId: String, askId: String)
    fun onPraiseMsgNotify(fromUid: String, fromNick: String, fromHeadIconUrl: String, contentId: String, timeStamp: Long)
    fun onUserChange(uid: String)
}
