/*
 * Keeps the agent-group join screen's state in a single StateFlow. Hobby toggles replace the
 * holder list and recompute whether join is enabled. addGroups reports the click, shows progress,
 * then asks the gateway on the IO dispatcher to join a room. On success, the first returned room
 * id is saved per user and a sync runs. On success or failure, loading ends and finishJump becomes
 * true, paired with the room id or null.
 */
package com.jaltabex.lxy.contacts.recommend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.webmuc.roomAgent.ApiRoomAgentJoin
import com.jaltabex.lxy.api.room.apiRoomAgentJoin
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import unnamed.IntentUtils

class AgentGroupViewModel : ViewModel() {

    companion object {
        /**
         * Set as model.applyType on each join request that addGroups builds.
         */
        private const val AGENT_GROUP_APPLY_TYPE = 14
    }

    private val _uiState = MutableStateFlow(AgentGroupUiState())
    val uiState: StateFlow<AgentGroupUiState> = _uiState.asStateFlow()

    /**
     * Puts a toggled copy of the holder in a new list, so the new state differs from the old one
     * and isJoinEnabled already reflects this click.
     */
    fun updateHobbySelect(holder: HobbyItemHolder) {
        _uiState.update { state ->
            val holders = state.hobbyItemHolders.map { if (it.item == holder.item) it.copy(selected = !it.selected) else it }
            state.copy(
                isJoinEnabled = holders.any { itemHolder -> itemHolder.selected },
                hobbyItemHolders = holders,
            )
        }
    }

    fun addGroups() {
        // Reads the current snapshot and joins the des values of the selected holders with commas;
        // for example, two selected items give "des1,des2".
        val selectedRooms = _uiState.value.hobbyItemHolders
            .filter { it.selected }
            .joinToString(",") { holder -> holder.item.des }

        appManager.monitor.event.onEvent(
            EventId.KX_AGENT_GROUP_JOIN_CLICK,
            EventReportType.CLICK,
            mapOf("select" to selectedRooms)
        )

        // Set before launching, so progress shows while the request is still pending.
        _uiState.update { it.copy(isProgressLoading = true) }

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Any exception from the request, the save or the sync lands in onFailure, so
                // loading is cleared on both paths.
                runCatching {
                    val gateway = appManager.network.gateway
                    val req = apiRoomAgentJoin().apply {
                        model.applyType = AGENT_GROUP_APPLY_TYPE
                    }
                    val response = ioGet { gateway.request(req, ApiRoomAgentJoin.Response.Data::class) }
                    val data = response.model
                    // Only the first room is used. A null or empty roomList gives null, which
                    // skips the save.
                    val roomId = data.roomList?.firstOrNull()?.toString()
                    if (roomId != null) {
                        // The room id is stored under a per-user key
                        SPUtil.saveValue(
                            SPUtil.SCENE.CONTACT,
                            IntentUtils.appendUid("key_agent_group_room_id"),
                            roomId
                        )
                    }
                    appManager.sync.syncOnMainProcess(true)
                    // finishJump carries true even when roomId is null, so observers must handle a
                    // missing room.
                    _uiState.update { it.copy(isProgressLoading = false, finishJump = true to roomId) }
                    data
                }.onFailure {
                    // Failure sends the same completion signal as success, with no room id.
                    _uiState.update { it.copy(isProgressLoading = false, finishJump = true to null) }
                }
            }
        }
    }
}
