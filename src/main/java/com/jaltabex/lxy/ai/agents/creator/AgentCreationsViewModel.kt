/*
 * Loads the user's created agent cards and runs the delete flow for them, exposing the results as
 * flows for the UI. fetchVhCards fetches cards on the IO dispatcher, calls
 * deleteUnavailableConversations on them and then publishes them through updateCards, which also
 * sets uiState. Deletion takes two steps: onDeleteClick gathers friend and contact details and
 * emits DeleteConfirmData, and executeDelete then removes the contact and the agent and does a
 * quiet refresh.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.creator.data.CreatorVhCardItem
import com.jaltabex.lxy.ai.agents.creator.data.CreatorVhCardRepository
import com.jaltabex.lxy.ai.agents.event.AgentCreatorConversationDeletedEvent
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.ContactDeleteRequest

class AgentCreationsViewModel : ViewModel() {

    enum class UIState {
        LOADING,
        EMPTY,
        ERROR,
        NORMAL
    }

    private val _uiState = MutableStateFlow(UIState.LOADING)
    val uiState: StateFlow<UIState> = _uiState.asStateFlow()

    private val _vhCards = MutableStateFlow<List<CreatorVhCardItem>>(emptyList())
    val vhCards: StateFlow<List<CreatorVhCardItem>> = _vhCards.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * These shared flows have no replay or buffer, so emit waits for current collectors and an
     * event is dropped if nothing is collecting at that moment.
     */
    private val _deleteCompleted = MutableSharedFlow<Boolean>()
    val deleteCompleted = _deleteCompleted.asSharedFlow()

    private val _errorMessage = MutableSharedFlow<String>()
    val errorMessage = _errorMessage.asSharedFlow()

    private val _showDeleteConfirm = MutableSharedFlow<DeleteConfirmData>()
    val showDeleteConfirm = _showDeleteConfirm.asSharedFlow()

    /**
     * 用于标记是否上报
     */
    private var isShown = false;

    /**
     * Passing updateUiState false does a background refresh: no LOADING state is shown, and a
     * failure leaves the current list and state as they are, with no error message.
     */
    fun fetchVhCards(updateUiState: Boolean = true, currentConversationId: String? = null) {
        viewModelScope.launch {
            if (updateUiState) {
                _uiState.value = UIState.LOADING
            }
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    val cards = CreatorVhCardRepository.fetchVhCards()
                    CreatorVhCardRepository.deleteUnavailableConversations(
                        cards,
                        currentConversationId
                    )
                    cards // 返回要显示的数据
                }
            }

            // The page-show event is reported at most once per ViewModel, on the first successful
            // load, with the card count.
            result.onSuccess { cards ->
                if (!isShown) {
                    getAppManager().monitor.event.onEvent(
                        EventId.KX_AI_CREAT_MY_AI_PAGE_SHOW,
                        EventReportType.SHOW,
                        mapOf("ai_number" to cards.size)
                    )
                    isShown = true
                }
                updateCards(cards)
            }

            result.onFailure {
                if (updateUiState) {
                    _uiState.value = UIState.ERROR
                    _errorMessage.emit("列表加载失败")
                }
            }
        }
    }

    /**
     * The state always follows the list: an empty list gives EMPTY and any non-empty list gives
     * NORMAL.
     */
    private fun updateCards(cards: List<CreatorVhCardItem>) {
        _vhCards.value = cards
        _uiState.value = if (cards.isEmpty()) UIState.EMPTY else UIState.NORMAL
    }

    /**
     * An item with an empty id is ignored and no click event is reported. Contact info is looked
     * up only for friends. A friend whose info is missing stops the flow with an error, so no
     * confirmation is shown.
     */
    fun onDeleteClick(item: CreatorVhCardItem) {
        if (item.id.isEmpty()) return
        getAppManager().monitor.event.onEvent(
            EventId.KX_AI_CREAT_MY_AI_CARD_DELETE,
            EventReportType.CLICK,
            mapOf("fuid" to item.id)
        )
        viewModelScope.launch {
            val isFriend = withContext(Dispatchers.IO) {
                Global.appManager.contact.isFriend(item.id)
            }
            val contactInfo = if (isFriend) {
                withContext(Dispatchers.IO) {
                    Global.appManager.contact.getContactInfo(item.id, null)
                }
            } else {
                null
            }
            if (isFriend && contactInfo == null) {
                _errorMessage.emit("未找到联系人信息")
                return@launch
            }
            _showDeleteConfirm.emit(
                DeleteConfirmData(
                    item = item,
                    contactInfo = contactInfo,
                    isFriend = isFriend
                )
            )
        }
    }

    fun executeDelete(data: DeleteConfirmData) {
        viewModelScope.launch {
            _isLoading.value = true
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    // The contact is removed before the agent. If the contact request throws,
                    // deleteCustomAgent is skipped and the whole step counts as failed.
                    data.contactInfo?.let { ContactDeleteRequest(it).execute() }
                    CreatorVhCardRepository.deleteCustomAgent(data.item.id)
                }
            }

            // The loading flag is cleared before the result is handled, whether it succeeded or
            // failed.
            _isLoading.value = false
            if (result.isSuccess) {
                // The card is removed locally right away, and fetchVhCards(false) then syncs the
                // list with the repository without showing a loading state.
                CreatorVhCardRepository.deleteConversation(data.item.conversationId)
                EventBusHelper.getInstance()
                    .post(AgentCreatorConversationDeletedEvent(data.item.conversationId))
                removeCard(data.item.id)
                fetchVhCards(false)
                _deleteCompleted.emit(true)
            } else {
                val error = result.exceptionOrNull() ?: return@launch
                // If the exception has no message, the generic delete-failed text is shown
                // instead.
                _errorMessage.emit(error.message ?: "删除失败")
                _deleteCompleted.emit(false)
            }
        }
    }

    private fun removeCard(id: String) {
        // Every card with a matching id is dropped. Removing the last card switches the state to
        // EMPTY.
        val updatedList = _vhCards.value.filterNot { it.id == id }
        updateCards(updatedList)
    }

    /**
     * contactInfo is null when isFriend is false. When isFriend is true, onDeleteClick only emits
     * this with non-null contactInfo.
     */
    data class DeleteConfirmData(
        val item: CreatorVhCardItem,
        val contactInfo: ContactInfoItem?,
        val isFriend: Boolean
    )
}
