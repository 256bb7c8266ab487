/*
 * Backs a group-photo invite panel. One query loads the power balance, the inviter's image, the
 * template list and a portrait agent id, and these are published as LiveData. A successful refresh
 * with a non-empty template list sets mPortraitAgentId and then calls registerFlow, which watches
 * the message database for that agent. onPageSelected picks mTemplate from the loaded list, and
 * confirm needs it before it can check the price against mPower and send the invite. Finish events
 * from the portrait agent trigger a silent reload while no photo is set.
 */
package com.jaltabex.lxy.ai.groupphoto.vm

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.event.AgentAskFinishedEvent
import com.jaltabex.lxy.api.ai.apiGroupPhotoInvite
import com.jaltabex.lxy.api.ai.apiGroupPhotoInviterImageQuery
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoInvite
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoInviterImageQuery
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.GroupPhotoAgent
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupPhotoPanelVM : ViewModel() {
    enum class UIState {
        LOADING,
        EMPTY,
        ERROR,
        NORMAL
    }

    sealed class ConfirmResult {
        /**
         * shortBy is price minus mPower. For example, price 30 with power 12 gives 18.
         */
        class PowerLack(val shortBy: Long) : ConfirmResult()
        data class Success(val inviteId: String) : ConfirmResult()
        data class Failed(val msg: String?) : ConfirmResult()
    }

    internal val _uiState = MutableLiveData(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState

    internal val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    internal val _uploadPhoto = MutableLiveData("")
    val uploadPhoto: LiveData<String> = _uploadPhoto

    internal val _templates = MutableLiveData<List<GroupPhotoAgent>?>(null)
    val templates: LiveData<List<GroupPhotoAgent>?> = _templates
    private val _template = MutableLiveData<GroupPhotoAgent?>(null)
    val template: LiveData<GroupPhotoAgent?> = _template

    // <isEnable, price>
    private val _btnState = MutableLiveData<Pair<Boolean, Long>?>(null)
    val btnState: LiveData<Pair<Boolean, Long>?> = _btnState
    internal val _agentGenerating = MutableLiveData(false)
    val agentGenerating: LiveData<Boolean> = _agentGenerating

    /**
     * Only onPageSelected sets this. While it is null, confirm returns without ever calling
     * action.
     */
    internal var mTemplate: GroupPhotoAgent? = null
    internal var mPortraitAgentId: String = ""
    /**
     * Comes from the query's ownPower or from updatePower(Int), and confirm compares it with the
     * template price.
     */
    internal var mPower: Int = 0

    private var flowJob: Job? = null

    internal fun registerFlow() {
        // Cancelling the old job leaves a single collector after repeated refreshes, bound to the
        // latest mPortraitAgentId.
        flowJob?.cancel()
        flowJob = viewModelScope.launch {
            AgentDatabaseManager.getInstance().msgDao.isGen(mPortraitAgentId).collect {
                // Any positive count from isGen means the portrait agent is still generating.
                _agentGenerating.value = it > 0
            }
        }
    }

    fun confirm(toUid: String?, action: (ConfirmResult) -> Unit) {
        val tpl = mTemplate ?: return
        viewModelScope.launch {
            // This check runs before the toUid check, so a null target still gets PowerLack when
            // power is short.
            if (tpl.price > mPower) {
                action(ConfirmResult.PowerLack(tpl.price - mPower))
                return@launch
            }
            // A null target ends here without a callback, and loading is never set.
            toUid ?: return@launch
            runCatching {
                _loading.postValue(true)
                val gateway = getAppManager().network.gateway
                val api = apiGroupPhotoInvite(
                    mTemplate?.id.orEmpty(),
                    _uploadPhoto.value.orEmpty(),
                    toUid
                )
                // ioGet runs the request off the main thread. Any thrown error reaches onFailure,
                // which clears loading and passes the message to action.
                val response = ioGet { gateway.request(api, ApiGroupPhotoInvite.Response.Data::class) }
                _loading.postValue(false)
                action(ConfirmResult.Success(response.model.inviteId))
                response
            }.onFailure { ex ->
                _loading.postValue(false)
                action(ConfirmResult.Failed(ex.message))
            }
        }
    }

    fun genPersonalPortrait(context: Context) {
        getAppManager().ai.agents.launchChatter(
            context,
            mPortraitAgentId,
            10
        )
    }

    fun onAgentAskFinishedEvent(event: AgentAskFinishedEvent) {
        viewModelScope.launch {
            if (mPortraitAgentId == event.agentId) {
                // The reload happens only when no photo is set yet. It leaves uiState alone, so
                // the panel shows no loading state.
                if (_uploadPhoto.value.isNullOrEmpty())
                    refreshLoadingTemplates(uiStateUpdate = false)
            }
        }
    }

    fun onDigitalAvatarSelected(imageUrl: String?) {
        // A null URL is ignored, but an empty string is still posted and disables the button on
        // the next page selection.
        imageUrl ?: return
        _uploadPhoto.postValue(imageUrl)
    }

    fun onPageSelected(position: Int) {
        viewModelScope.launch {
            // An index out of range, or a list not loaded yet, leaves the current template and
            // button unchanged.
            val tp = _templates.value?.getOrNull(position) ?: return@launch
            mTemplate = tp
            // The button is enabled only when a photo is present. The pair also carries the price
            // shown on it.
            _btnState.postValue(Pair(_uploadPhoto.value.isNullOrEmpty().not(), tp.price))
            _template.postValue(mTemplate)
        }
    }

    fun refreshLoadingTemplates(
        uiStateUpdate: Boolean = true
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // With uiStateUpdate false the refresh is silent: no LOADING, ERROR or show event,
                // although a successful result still replaces photo, templates and agent id.
                if (uiStateUpdate) _uiState.postValue(UIState.LOADING)
                try {
                    val gateway = getAppManager().network.gateway
                    val api = apiGroupPhotoInviterImageQuery()
                    ioGet { gateway.request(api, ApiGroupPhotoInviterImageQuery.Response.Data::class) }
                        .model
                        .let {
                            // Power is stored even when the template list turns out null or empty.
                            mPower = it.ownPower
                            // A null or empty list falls through to the ERROR post below.
                            it.templates?.run {
                                if (isNotEmpty()) {
                                    _uiState.postValue(UIState.NORMAL)

                                    _uploadPhoto.postValue(it.inviterImage)
                                    _templates.postValue(this.toMutableList())
                                    mPortraitAgentId = it.portraitAgentId
                                    registerFlow()
                                    if (uiStateUpdate) {
                                        getAppManager().monitor.event.onEvent(
                                            EventId.KX_HEPAI_POPPAGE_SHOW,
                                            EventReportType.SHOW,
                                            mapOf("is_profile" to if (it.inviterImage.isEmpty()) 0 else 1)
                                        )
                                    }
                                    // Returning here skips the ERROR post that follows.
                                    return@withContext
                                }
                            }
                            if (uiStateUpdate) _uiState.postValue(UIState.ERROR)
                        }
                } catch (_: Throwable) {
                    // Any failure of the query or its parsing ends here.
                    if (uiStateUpdate) _uiState.postValue(UIState.ERROR)
                }
            }
        }
    }

    fun updatePower(account: Int) {
        // Only replaces the local balance and fetches nothing, so the next confirm uses this
        // value.
        mPower = account
    }

    fun updatePower() {
        // Re-queries silently to pick up the server's ownPower along with the other fields.
        refreshLoadingTemplates(uiStateUpdate = false)
    }
}
