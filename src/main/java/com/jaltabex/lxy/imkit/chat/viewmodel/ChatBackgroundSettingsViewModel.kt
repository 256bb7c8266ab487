/*
 * Holds the chat background picker state for one AI chat. setup stores the aiUid, and both
 * loadHistory and selectBackground read it, so setup must run first. loadHistory fetches past
 * background URLs on the IO dispatcher and turns them into items, with a default entry placed
 * first. selectBackground asks the chat manager to apply one item and then moves the selection
 * mark to it. The screen observes items, uiState, isLoading while a set call runs, and setResult,
 * which is a one-shot outcome that clearSetResult resets.
 */
package com.jaltabex.lxy.imkit.chat.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.ai.apiChatBackgroundHistory
import com.jaltabex.lxy.api.generate.all.api.kxai.chatBackground.ApiChatBackgroundHistory
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.ChatBackgroundItem
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatBackgroundSettingsViewModel(application: Application) : AndroidViewModel(application) {

    enum class UIState { LOADING, ERROR, NORMAL }

    private val _items = MutableLiveData<List<ChatBackgroundItem>>(emptyList())
    val items: LiveData<List<ChatBackgroundItem>> = _items

    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    private val _uiState = MutableLiveData(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState

    /**
     * LiveData replays its last value to new observers, so the outcome stays visible until
     * clearSetResult sets it back to null.
     */
    private val _setResult = MutableLiveData<SetBackgroundResult?>(null)
    val setResult: LiveData<SetBackgroundResult?> = _setResult

    var aiUid: String = ""
        private set
    /**
     * Touched only from viewModelScope's main dispatcher, so a plain var is enough to block a
     * second set call while one is in flight.
     */
    private var isRequesting: Boolean = false

    companion object {
        private const val DEFAULT_BACKGROUND_URL = ""
    }

    sealed class SetBackgroundResult {
        data object Success : SetBackgroundResult()
        data class Failure(val toastMessage: String) : SetBackgroundResult()
    }

    fun clearSetResult() {
        _setResult.value = null
    }

    fun setup(aiUid: String) {
        this.aiUid = aiUid
    }

    fun loadHistory() {
        // With a blank aiUid no request is made, and the list holds only the default entry, which
        // buildItems then marks selected.
        if (aiUid.isBlank()) {
            _items.value = buildItems(emptyList())
            _uiState.value = UIState.NORMAL
            return
        }

        _uiState.value = UIState.LOADING
        viewModelScope.launch {
            val historyUrlsResult = withContext(Dispatchers.IO) {
                // Any network or parsing exception is caught here and ends in the ERROR state
                // instead of escaping the coroutine.
                runCatching {
                    val gateway = getAppManager().network.gateway
                    val api = apiChatBackgroundHistory(aiUid)
                    val resp = ioGet {
                        gateway.request(api, ApiChatBackgroundHistory.Response.Data::class)
                    }
                    // A null list counts as empty, and blank or repeated URLs are dropped: ["a",
                    // "", "a", "b"] becomes ["a", "b"].
                    resp.model.list
                        .orEmpty()
                        .filter(String::isNotBlank)
                        .distinct()
                }
            }
            // withContext has returned to the main dispatcher by this point, so LiveData values
            // can be set directly.
            historyUrlsResult.onSuccess { historyUrls ->
                _items.value = buildItems(historyUrls)
                _uiState.value = UIState.NORMAL
            }.onFailure {
                _uiState.value = UIState.ERROR
            }
        }
    }

    fun selectBackground(context: Context, item: ChatBackgroundItem) {
        // Ignores taps while a request runs and taps on the item that is already selected.
        if (isRequesting || item.isSelected) {
            return
        }
        isRequesting = true
        _isLoading.value = true
        viewModelScope.launch {
            val success = getAppManager().chat.setAiChatBackground(
                context = context.applicationContext,
                aiUid = aiUid,
                backgroundUrl = item.url,
            )
            // Both flags are reset before branching, so selection works again after a failure as
            // well as after a success.
            isRequesting = false
            _isLoading.value = false
            if (success) {
                getAppManager().chat.notifyAiChatBackgroundChanged(aiUid, item.url)
                // Matching uses isSameAiChatBackground rather than plain equality, so every item
                // it treats as the chosen URL gets selected and all others are cleared.
                _items.value = (_items.value.orEmpty()).map {
                    if (getAppManager().chat.isSameAiChatBackground(it.url, item.url)) it.copy(isSelected = true)
                    else it.copy(isSelected = false)
                }
                _setResult.value = SetBackgroundResult.Success
            } else {
                _setResult.value = SetBackgroundResult.Failure(
                    toastMessage = getApplication<Application>().getString(R.string.string_miyou_photo_set_failed),
                )
            }
        }
    }

    private fun resolveCurrentBackgroundUrl(): String =
        getAppManager().chat.getAiChatBackgroundUrl(aiUid)

    /**
     * Returns the default item at index 0, followed by the history URLs in the order the server
     * sent them.
     */
    private fun buildItems(historyUrls: List<String>): List<ChatBackgroundItem> {
        val currentUrl = resolveCurrentBackgroundUrl()
        val itemList = mutableListOf<ChatBackgroundItem>()
        itemList.add(
            ChatBackgroundItem(
                url = DEFAULT_BACKGROUND_URL,
                isDefault = true,
                isSelected = getAppManager().chat.isDefaultAiChatBackground(currentUrl),
            )
        )
        historyUrls.forEach { url ->
            itemList.add(
                ChatBackgroundItem(
                    url = url,
                    isDefault = false,
                    isSelected = getAppManager().chat.isSameAiChatBackground(currentUrl, url),
                )
            )
        }
        // Fall back to the default background when nothing matches the current one
        if (itemList.none { it.isSelected }) {
            // Index 0 always holds the default entry added above.
            itemList[0] = itemList[0].copy(isSelected = true)
        }
        return itemList
    }
}
