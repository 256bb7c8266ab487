/*
 * Drives a group photo invitation screen by exposing the loaded invitation, the loading state, the
 * user's chosen portrait, toast messages, a rejection flag and whether the portrait agent is busy,
 * all as LiveData. init loads the invitation, and accept or refuse act on it only once it has
 * loaded. queryPersonalPortrait fetches the portrait and agent id that genPersonalPortrait and the
 * agent-busy flow depend on. The receive methods patch the loaded invitation from incoming events,
 * and network calls run through ioGet, with failures reported as state or toast values.
 */
package com.jaltabex.lxy.ai.groupphoto.vm

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.event.AgentAskFinishedEvent
import com.jaltabex.lxy.ai.bean.GroupPhotoStatus
import com.jaltabex.lxy.ai.groupphoto.GroupPhotoHistoryActivity
import com.jaltabex.lxy.ai.groupphoto.bean.GroupPhotoBean
import com.jaltabex.lxy.api.ai.apiGroupPhotoAccept
import com.jaltabex.lxy.api.ai.apiGroupPhotoInviterImageQuery
import com.jaltabex.lxy.api.ai.apiGroupPhotoQuery
import com.jaltabex.lxy.api.ai.apiGroupPhotoReject
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoAccept
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoInviterImageQuery
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoQuery
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoReject
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.im.receiver.ai.updateGroupPhotoMsgStatus
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class GroupPhotoVM : ViewModel() {
    private val _info = MutableLiveData<GroupPhotoBean>()
    val info: LiveData<GroupPhotoBean> get() = _info

    private val _uiState = MutableLiveData(UIState.NORMAL)
    val uiState: LiveData<UIState> get() = _uiState

    private val _personalPortrait = MutableLiveData<String>()
    val personalPortrait: LiveData<String> get() = _personalPortrait

    private val _toast = MutableLiveData<String?>()
    val toast: LiveData<String?> get() = _toast

    private val _reject = MutableLiveData<Boolean>()
    val reject: LiveData<Boolean> get() = _reject

    private val _agentGenerating = MutableLiveData(false)
    val agentGenerating: LiveData<Boolean> get() = _agentGenerating

    /**
     * Stays empty until queryPersonalPortrait succeeds, so genPersonalPortrait does nothing and
     * agent events never match before then.
     */
    private var mPortraitAgentId = ""

    private var flowJob: Job? = null

    /**
     * Any positive value emitted by isGen for the current agent id counts as generating, for
     * example 2 gives true and 0 gives false.
     */
    private fun registerFlow() {
        // Cancels the previous collector so a re-query with a new agent id leaves only one flow
        // writing agentGenerating.
        flowJob?.cancel()
        flowJob = viewModelScope.launch {
            AgentDatabaseManager.getInstance().msgDao.isGen(mPortraitAgentId).collect {
                _agentGenerating.value = it > 0
            }
        }
    }

    /**
     * On any failure uiState becomes ERROR, and info keeps whatever value it had before.
     */
    fun init(inviteId: String) {
        viewModelScope.launch {
            try {
                _uiState.postValue(UIState.LOADING)
                val res = ioGet {
                    getAppManager().network.gateway.request(
                        apiGroupPhotoQuery(inviteId),
                        ApiGroupPhotoQuery.Response.Data::class
                    )
                }

                // The state returns to NORMAL before the response is checked, so a missing
                // groupPhoto leaves NORMAL with no info posted.
                _uiState.postValue(UIState.NORMAL)

                res.model.groupPhoto?.apply {
                    val bean = GroupPhotoBean(
                        inviteId = this.inviteId,
                        templateUrl = template?.url ?: "",
                        inviterUid = inviterUid,
                        inviterImage = inviterImage,
                        acceptorUid = acceptorUid,
                        acceptorImage = acceptorImage,
                        status = GroupPhotoStatus.fromValue(status),
                        resultImage = resultImage,
                        auditStatus = auditStatus,
                        costPower = costPower,
                        refundPower = refundPower,
                        createTime = createTime,
                        updateTime = updateTime
                    )
                    _info.postValue(bean)
                }
            } catch (e: Throwable) {
                _uiState.postValue(UIState.ERROR)
            }
        }
    }

    fun accept() {
        viewModelScope.launch {
            try {
                // Quietly does nothing when no non-empty portrait has been chosen or the
                // invitation has not loaded.
                val image = personalPortrait.value?.takeIf { it.isNotEmpty() } ?: return@launch
                val inviteId = _info.value?.inviteId ?: return@launch

                ioGet {
                    getAppManager().network.gateway.request(
                        apiGroupPhotoAccept(inviteId, image),
                        ApiGroupPhotoAccept.Response::class
                    )
                }

                // After the server accepts, the local copy is marked accepted with the current
                // user as acceptor instead of reloading from the server.
                _info.postValue(
                    _info.value?.copy(
                        status = GroupPhotoStatus.accepted,
                        acceptorUid = getAppManager().user.uid,
                        acceptorImage = image
                    )
                )
            } catch (e: Throwable) {
                _toast.postValue(e.message)
            }
        }
    }

    fun refuse() {
        viewModelScope.launch {
            try {
                val inviteId = _info.value?.inviteId ?: return@launch

                ioGet {
                    getAppManager().network.gateway.request(
                        apiGroupPhotoReject(inviteId),
                        ApiGroupPhotoReject.Response::class
                    )
                }

                // Posts the rejection flag and then updates the stored invitation message to
                // rejected, passing a fixed rejection text.
                _reject.postValue(true)
                updateGroupPhotoMsgStatus(inviteId, GroupPhotoStatus.rejected, "已拒绝合拍邀请")
            } catch (e: Throwable) {
                _toast.postValue(e.message)
            }
        }
    }

    fun queryPersonalPortrait() {
        viewModelScope.launch {
            try {
                val res = ioGet {
                    getAppManager().network.gateway.request(
                        apiGroupPhotoInviterImageQuery(),
                        ApiGroupPhotoInviterImageQuery.Response.Data::class
                    )
                }
                // The agent id is stored before registerFlow, which reads it when it starts
                // collecting.
                mPortraitAgentId = res.model.portraitAgentId
                _personalPortrait.postValue(res.model.inviterImage)
                registerFlow()
            } catch (_: Throwable) {
                // silent
            }
        }
    }

    /**
     * The value 10 is passed to launchChatter as given.
     */
    fun genPersonalPortrait(context: Context) {
        if (mPortraitAgentId.isNotEmpty()) {
            getAppManager().ai.agents.launchChatter(context, mPortraitAgentId, 10)
        }
    }

    /**
     * A null url is ignored, so an earlier selection stays in place.
     */
    fun onDigitalAvatarSelected(imageUrl: String?) {
        imageUrl?.let {
            _personalPortrait.postValue(it)
        }
    }

    /**
     * Matches only the portrait agent, so answers from other agents never trigger a re-query.
     */
    fun onAgentAskFinishedEvent(event: AgentAskFinishedEvent) {
        viewModelScope.launch {
            if (mPortraitAgentId == event.agentId) {
                // 若还没选数字分身，回答完成后刷新查询
                if (_personalPortrait.value.isNullOrEmpty()) {
                    queryPersonalPortrait()
                }
            }
        }
    }

    fun receiveGroupPhotoAccept(inviteId: String, acceptorUid: String, acceptorImage: String) {
        // Events that arrive before init has posted info, or that name another invitation, are
        // dropped. The check reads info's current value, which does not yet include a change still
        // waiting to be posted.
        val current = _info.value ?: return
        if (current.inviteId == inviteId) {
            _info.postValue(
                current.copy(
                    status = GroupPhotoStatus.accepted,
                    acceptorUid = acceptorUid,
                    acceptorImage = acceptorImage
                )
            )
        }
    }

    /**
     * A null resultImage clears any stored result to an empty string rather than keeping the old
     * one.
     */
    fun receiveGroupPhotoResult(inviteId: String, status: GroupPhotoStatus, resultImage: String? = null) {
        val current = _info.value ?: return
        if (current.inviteId == inviteId) {
            _info.postValue(
                current.copy(
                    status = status,
                    resultImage = resultImage ?: ""
                )
            )
        }
    }

    /**
     * Opens the history screen only when info has loaded and getPartnerUid is not null.
     */
    fun jumpHistory(context: Context) {
        _info.value?.getPartnerUid?.let {
            GroupPhotoHistoryActivity.launch(context, it)
        }
    }
}
