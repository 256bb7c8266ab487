/*
 * Builds the request objects for committing a user turn to an agent and for opening the
 * server-sent-event stream that answers it. apiAgentCommit condenses the message list into text,
 * image URLs, a prompt extension and a query type through the private getters below. It returns
 * null when there is nothing to send, while apiSseCommit needs only the conversation and ask ids.
 */
package com.jaltabex.lxy.ai.agents.api

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.chat.sse.SseApi
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAgentCommit
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiSseCommit
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HTTP_RESPONSE_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.NETWORK_CONFIG
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import org.json.JSONObject

/**
 * Returns null when the messages carry neither text nor any image URL, so callers must check the
 * result before sending.
 */
fun apiAgentCommit(
    conversationId: String,
    askId: String,
    agentId: String,
    messages: List<AgentMessage>
): HttpApi<ApiAgentCommit.Response.Data, ApiAgentCommit.Request, AsParameters, AsRequest>? {
    val queryText = getQueryText(messages)
    val queryImages = getQueryImages(messages)
    if (queryText.isEmpty() && queryImages.isEmpty()) {
        return null
    }
    // Example: text "hi" with no images gives TEXT, one image and no text gives IMAGE, and both
    // together give CARD.
    val queryType = when {
        queryText.isNotEmpty() && queryImages.isNotEmpty() -> QUERY_TYPE_CARD
        queryText.isEmpty() -> QUERY_TYPE_IMG
        queryImages.isEmpty() -> QUERY_TYPE_TXT
        else -> ""
    }.let {
        // Any task message in the list forces CARD, overriding the choice above.
        if (messages.filterIsInstance<AgentMessage.TaskMessageSender>().isNotEmpty()) {
            QUERY_TYPE_CARD
        } else {
            it
        }
    }
    val data = ApiAgentCommit.Request()
    data.conversationId = conversationId
    data.agentId = agentId
    data.askId = askId
    data.queryType = queryType
    // A missing extension, or one without a parsable "prompt" object, is sent as an empty string.
    data.queryExt = getQueryExt(messages) ?: ""
    data.queryText = getQueryText(messages)
    data.queryImages = queryImages
    data.mode = MODE_QUERY
    val p = AsParameters()
    val r = AsRequest()
    r.timeout = 5000
    r.path = ApiAgentCommit.PATH
    r.method = ApiAgentCommit.METHOD
    return HttpApi(data, p, r)
}

fun apiSseCommit(conversationId: String, askId: String): IHttpApi {
    val data = ApiSseCommit.Request()
    data.conversationId = conversationId
    data.askId = askId
    // The stream request carries AsSseParameters rather than AsParameters, goes to WEB_HOST with
    // request and response encryption off, and allows a longer timeout plus retries.
    val p = AsSseParameters()
    val r = AsRequest()
    r.path = ApiSseCommit.PATH
    r.method = ApiSseCommit.METHOD
    r.httpAddress = NETWORK_CONFIG.WEB_HOST
    r.cryptoType = HTTP_REQUEST_CRYPTO_TYPE.NONE
    r.cryptoResponseType = HTTP_RESPONSE_CRYPTO_TYPE.NONE
    r.timeout = 30000
    r.retries = 3
    return SseApi(data, p, r)
}

private fun getQueryExt(messages: List<AgentMessage>): String? {
    // Only the first task message is consulted; runCatching turns a non-JSON extension or a
    // missing or non-object "prompt" member into null.
    val taskMessage = messages.find { it is AgentMessage.TaskMessageSender }
    val ext = taskMessage?.extension
    return if (ext != null) {
        runCatching { JSONObject(ext).getJSONObject("prompt").toString() }.getOrNull()
    } else {
        null
    }
}

private fun getQueryImages(messages: List<AgentMessage>): List<String> {
    val list = mutableListOf<String>()
    // Collects URLs from every task and image message in list order, skipping null URLs and
    // keeping duplicates.
    messages.forEach { message ->
        val images = when (message) {
            is AgentMessage.TaskMessageSender -> message.ext.imgList?.mapNotNull { it.url } ?: emptyList()
            is AgentMessage.ImageMessageSender -> listOf(message.ext.media?.url).mapNotNull { it }
            else -> emptyList()
        }
        list.addAll(images)
    }
    return list
}

private fun getQueryText(messages: List<AgentMessage>): String {
    // Returns the text of the first task or text message in list order; any later ones are
    // ignored.
    messages.forEach { message ->
        when (message) {
            is AgentMessage.TaskMessageSender -> return message.text
            is AgentMessage.TextMessageSender -> return message.text
            else -> {}
        }
    }
    return ""
}


const val MODE_QUERY = "query"

const val MODE_REASON_QUERY = "reason_query"

const val MODE_SEARCH_QUERY = "search_query"

const val MODE_REASON_SEARCH_QUERY = "reason_search_query"

const val QUERY_TYPE_IMG = "IMAGE"

const val QUERY_TYPE_TXT = "TEXT"

const val QUERY_TYPE_CARD = "CARD"
