package com.jaltabex.lxy.contacts.recommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import unnamed.IntentUtils

class AgentGroupActivity : BaseActionBarActivity() {

    /**
     * Activity pageId
     */
    override fun getPageId(): Int = 1301

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AgentGroupScreen(
                onProgressLoading = {
                    if (it) {
                        showBaseProgressBar()
                    } else {
                        hideBaseProgressBar()
                    }
                },
                onFinish = {
                    finish()
                },
                onJumpGroup = { groupId ->
                    EventBusHelper.getInstance().post(DialogAlertDismissEvent(DialogAlertType.GroupAgentJoin))
                    if (!groupId.isNullOrEmpty()) {
                        getAppManager().group.gotoGroupChat(this@AgentGroupActivity, groupId, "agentGroup")
                    } else {
                        // With no group id, fall back to the main screen's message tab.
                        startActivity(getAppManager().intentHandler.getMainTabIntent("tab_msg").apply {
                            IntentUtils.prepareIntent(this)
                        })
                    }
                }
            )
        }
        // Reported on every onCreate, so a recreated activity reports the show again.
        getAppManager().monitor.event.onEvent(EventId.KX_AGENT_GROUP_SHOW, EventReportType.SHOW)
    }

    companion object {
        fun launch(context: Context) {
            // The stored room id is keyed per user through appendUid.
            val groupId = SPUtil.getString(SPUtil.SCENE.CONTACT, IntentUtils.appendUid("key_agent_group_room_id"))
            // When a room id is already stored, skip this screen and open the chat directly.
            if (groupId.isNotBlank()) {
                getAppManager().group.gotoGroupChat(context, groupId)
            } else {
                context.startActivity(Intent(context, AgentGroupActivity::class.java))
            }
        }
    }
}
