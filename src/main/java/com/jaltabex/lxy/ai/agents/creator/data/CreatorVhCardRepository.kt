/*
 * Loads the creator's custom agents from the network gateway and turns each one into a card item
 * that carries its conversation id and parsed card info. It also prunes locally stored messages
 * saved under the creator agent id. fetchVhCards maps the list response through mapCustomAgent,
 * which calls parseVoiceInfo on the voice JSON. The fetched cards and the current conversation id
 * go to collectRetainedConversationIds. Its result decides whether deleteUnavailableConversations
 * removes every creator message or only those outside the retained ids. Database work runs on the
 * IO dispatcher, and runCatching discards any failure it throws.
 */
package com.jaltabex.lxy.ai.agents.creator.data

import com.google.gson.Gson
import com.jaltabex.lxy.ai.agents.bean.VhCardInfo
import com.jaltabex.lxy.ai.agents.bean.VoiceInfo
import com.jaltabex.lxy.ai.agents.creator.AgentCreatorActivity
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.api.ai.apiCustomAgentDelete
import com.jaltabex.lxy.api.ai.apiCustomAgentList
import com.jaltabex.lxy.api.generate.all.api.kxai.customAgent.ApiCustomAgentDelete
import com.jaltabex.lxy.api.generate.all.api.kxai.customAgent.ApiCustomAgentList
import com.jaltabex.lxy.api.generate.all.api.kxai.customAgent.CustomAgent
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CreatorVhCardRepository {
    private val CREATOR_AGENT_ID = AgentCreatorActivity.CREATOR_AGENT_ID
    private val gson = Gson()

    suspend fun fetchVhCards(): List<CreatorVhCardItem> {
        val gateway = getAppManager().network.gateway
        val api = apiCustomAgentList()
        val response = ioGet {
            gateway.request(api, ApiCustomAgentList.Response.Data::class)
        }
        // A null list from the response yields an empty result.
        return response.model.list?.map(::mapCustomAgent) ?: emptyList()
    }

    suspend fun deleteCustomAgent(id: String) {
        val gateway = getAppManager().network.gateway
        val api = apiCustomAgentDelete()
        api.model.id = id
        ioGet {
            gateway.request(api, ApiCustomAgentDelete.Response::class)
        }
    }

    suspend fun deleteConversation(conversationId: String?) {
        // A null or empty id returns early, so it never reaches the DAO delete.
        if (conversationId.isNullOrEmpty()) {
            return
        }
        withContext(Dispatchers.IO) {
            runCatching {
                AgentDatabaseManager.getInstance().msgDao.deleteByAgentId(CREATOR_AGENT_ID, conversationId)
            }
        }
    }

    suspend fun deleteUnavailableConversations(cards: List<CreatorVhCardItem>, currentConversationId: String?) {
        val retainedConversationIds = collectRetainedConversationIds(cards, currentConversationId)
        withContext(Dispatchers.IO) {
            runCatching {
                // An empty retained list takes the unfiltered delete, which removes every stored
                // message under CREATOR_AGENT_ID. For example, no cards and a null current id
                // produce an empty list here.
                if (retainedConversationIds.isEmpty()) {
                    AgentDatabaseManager.getInstance().msgDao.deleteByAgentId(CREATOR_AGENT_ID)
                } else {
                    AgentDatabaseManager.getInstance().msgDao.deleteByAgentIdExcludeConversations(
                        CREATOR_AGENT_ID,
                        retainedConversationIds
                    )
                }
            }
        }
    }

    fun collectRetainedConversationIds(
        cards: List<CreatorVhCardItem>,
        currentConversationId: String?
    ): List<String> {
        // A null current id becomes an empty string, and the filter drops it along with any empty
        // card ids. For example, card ids "a", "" and "a" plus current "b" give ["a", "b"].
        return (cards.map { it.conversationId } + (currentConversationId ?: ""))
            .filter { it.isNotEmpty() }
            .distinct()
    }

    fun mapCustomAgent(customAgent: CustomAgent): CreatorVhCardItem {
        return CreatorVhCardItem(
            id = customAgent.id,
            conversationId = customAgent.conversationId,
            cardInfo = VhCardInfo(
                messageId = customAgent.id,
                botUid = customAgent.id,
                nickname = customAgent.nickname,
                gender = customAgent.gender,
                cityName = customAgent.cityName,
                birthday = customAgent.birthday,
                voice = parseVoiceInfo(customAgent.voice),
                signature = customAgent.signature,
                tags = customAgent.tags?.map { it.name } ?: emptyList(),
                avatar = customAgent.avatar,
                characterSetting = customAgent.characterSetting
            )
        )
    }

    fun parseVoiceInfo(voice: String): VoiceInfo? {
        // An empty voice string gives null without parsing. Malformed JSON is caught by
        // runCatching and also yields null.
        if (voice.isEmpty()) return null
        return runCatching {
            gson.fromJson(voice, VoiceInfo::class.java)
        }.getOrNull()
    }
}
