/*
 * Tracks the cosplay play session for one AI chat and exposes its resolved view state and error
 * toasts through LiveData. Session data lives in ChatCosplaySessionCacheManager, keyed by AI uid.
 * Each event (start, end, timer expiry, network refresh) writes to that cache and then republishes
 * a state computed by ChatCosplaySessionResolver. Only states for currentAiUid reach observers, so
 * a result for another uid updates the cache silently. Call initialize first so currentAiUid is
 * set and the first refresh is requested.
 */
package com.jaltabex.lxy.imkit.chat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.generate.all.api.play.play.ApiPlayState
import com.jaltabex.lxy.api.play.PlayErrorMessageHelper
import com.jaltabex.lxy.api.play.apiPlayState
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.imkit.chat.actions.ChatCosplayEndReportState
import com.jaltabex.lxy.imkit.chat.actions.ChatCosplayResolvedState
import com.jaltabex.lxy.imkit.chat.actions.ChatCosplaySessionCacheManager
import com.jaltabex.lxy.imkit.chat.actions.ChatCosplaySessionResolver
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatCosplaySessionViewModel : ViewModel() {

    private val _liveCosplayState = MutableLiveData(ChatCosplayResolvedState())
    val liveCosplayState: LiveData<ChatCosplayResolvedState> = _liveCosplayState

    private val _liveToast = MutableLiveData<String>()
    val liveToast: LiveData<String> = _liveToast

    /**
     * The uid whose state is posted to liveCosplayState. Every public handler overwrites it with
     * its argument, so the latest call decides which chat the LiveData follows.
     */
    private var currentAiUid: String = ""

    fun initialize(chatItem: ChatItem) {
        val aiUid = chatItem.chatId
        currentAiUid = aiUid
        publishResolvedState(aiUid)
        // Chats that are not AI contacts still get their cached state published, but they never
        // trigger a network request.
        if (!shouldRequestPlayState(chatItem)) return
        refreshFromNetwork(aiUid)
    }

    fun getCurrentConversationId(aiUid: String = currentAiUid): String {
        return ChatCosplaySessionCacheManager.get(aiUid)?.conversationId.orEmpty()
    }

    fun getCurrentResolvedState(aiUid: String = currentAiUid): ChatCosplayResolvedState {
        return ChatCosplaySessionResolver.resolve(
            ChatCosplaySessionCacheManager.get(aiUid)
        )
    }

    fun getCurrentEndReportState(aiUid: String = currentAiUid): ChatCosplayEndReportState {
        return ChatCosplaySessionResolver.resolveEndReportState(
            ChatCosplaySessionCacheManager.get(aiUid)
        )
    }

    fun onPlayStartSuccess(
        aiUid: String,
        playId: String,
        playName: String,
        conversationId: String,
        playDurationSeconds: Int
    ) {
        currentAiUid = aiUid
        ChatCosplaySessionCacheManager.update(
            aiUid = aiUid,
            playShow = true,
            playId = playId,
            playName = playName,
            playDurationSeconds = playDurationSeconds,
            conversationId = conversationId
        )
        publishResolvedState(aiUid)
    }

    fun onLocalTimerExpired(aiUid: String) {
        // A local expiry is handled exactly like a confirmed server end: the active session is
        // cleared from the cache and the state is republished.
        onPlayEndSuccess(aiUid)
    }

    fun onPlayEndSuccess(aiUid: String) {
        currentAiUid = aiUid
        ChatCosplaySessionCacheManager.clearActiveSession(aiUid)
        publishResolvedState(aiUid)
    }

    fun refreshFromNetwork(aiUid: String) {
        currentAiUid = aiUid
        viewModelScope.launch {
            runCatching {
                // The gateway request runs on the IO dispatcher. Any exception it throws is caught
                // by runCatching and routed to onFailure instead of escaping the coroutine.
                withContext(Dispatchers.IO) {
                    val sdkGateway = appManager.network.gateway
                    val api = apiPlayState(aiUid)
                    ioGet {
                        sdkGateway.request(api, ApiPlayState.Response.Data::class)
                    }.model
                }
            }.onSuccess { response ->
                val currentState = ChatCosplaySessionCacheManager.get(aiUid)
                // Read once the response has arrived, and shared by the keep-local check and
                // keepLocalActiveSession so both use the same instant.
                val requestStartedAt = System.currentTimeMillis()
                // A locally started session may still be running even if the server reports none yet
                if (ChatCosplaySessionResolver.shouldKeepLocalActiveSession(
                        currentState,
                        response?.playDuration ?: 0,
                        requestStartedAt
                    )
                ) {
                    ChatCosplaySessionCacheManager.keepLocalActiveSession(aiUid, requestStartedAt)
                } else {
                    // Missing response fields fall back to false, empty strings and a duration of
                    // 0. A null response therefore writes an inactive session into the cache.
                    ChatCosplaySessionCacheManager.update(
                        aiUid = aiUid,
                        playShow = response?.playShow == true,
                        playId = response?.playId.orEmpty(),
                        playDurationSeconds = response?.playDuration ?: 0,
                        conversationId = response?.conversationId.orEmpty()
                    )
                }
                publishResolvedState(aiUid)
            }.onFailure { e ->
                publishResolvedState(aiUid)
                // The cached state is republished first so observers still get a value. A toast is
                // posted only when the helper returns a non-empty message.
                postToastIfNeeded(e)
            }
        }
    }

    private fun publishResolvedState(aiUid: String) {
        val resolvedState = ChatCosplaySessionResolver.resolve(
            ChatCosplaySessionCacheManager.get(aiUid)
        )
        // For example, if a refresh for uid A finishes after initialize switched to uid B, A's
        // cache entry is updated but nothing is posted.
        if (currentAiUid == aiUid) {
            _liveCosplayState.postValue(resolvedState)
        }
    }

    private fun postToastIfNeeded(throwable: Throwable) {
        PlayErrorMessageHelper
            .resolve(throwable)
            .takeIf { it.isNotEmpty() }
            ?.let { _liveToast.postValue(it) }
    }

    companion object {
        /**
         * True only for a ContactInfoItem whose isAi flag is set. Any other ChatItem type returns
         * false.
         */
        fun shouldRequestPlayState(chatItem: ChatItem): Boolean {
            return chatItem is ContactInfoItem && chatItem.isAi
        }
    }
}
