/*
 * Shares an image file as a forwarded message, attaching JSON with the agent's name and an action
 * link back to that agent, then starts the resulting intent.
 */
package com.jaltabex.lxy.ai.agents.creator

import android.content.Context
import android.net.Uri
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.router.SCHEME
import java.io.File
import org.json.JSONObject

internal class RewardToChatTask(
    private val context: Context?,
    private val file: File,
    private val vm: AgentCreatorChatterVM
) {

    suspend fun run() {
        // When the context is null, no intent is built and nothing is started.
        val intent = context?.let {
            val uri = Uri.fromFile(file)
            getAppManager().intentHandler.forwardImageMessageIntent(uri, JSONObject().apply {
                put("biz", "ai_agent")
                put("name", vm.agentInfo.agentName)
                // The link is built from the agent ID and a fixed source value through the app's
                // scheme helper.
                put(
                    "link",
                    getAppManager().scheme.getActionUrl(
                        SCHEME.A0108,
                        mapOf(
                            "agentid" to vm.agentInfo.agentId,
                            "source" to "7"
                        )
                    )
                )
            })
        }

        context?.startActivity(intent)
    }
}
