/*
 * Opens the app's image-forwarding screen for a local file, using its file URI. It attaches a JSON
 * payload that names the current agent and carries a scheme link built from the agent id and a
 * fixed source value.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import android.content.Context
import android.net.Uri

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.router.SCHEME

import java.io.File

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

class RewardToChatLauncher(
    private val context: Context?,
    private val file: File,
    private val vm: AiFindAgentChatterVM
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // When the context is null, nothing is started and no error is raised.
        context?.startActivity(
            appManager.intentHandler.forwardImageMessageIntent(
                Uri.fromFile(file),
                JSONObject().apply {
                    put("biz", "ai_agent")
                    // The name and the id are read from the view model when this runs, so they
                    // reflect whichever agent is current at that moment.
                    put("name", vm.agentInfo.agentName)
                    put(
                        "link", appManager.scheme.getActionUrl(
                            SCHEME.A0108, mapOf(
                                "agentid" to vm.agentInfo.agentId,
                                "source" to "7"
                            )
                        )
                    )
                }
            )
        )
    }
}
