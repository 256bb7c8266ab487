/*
 * Backs the profile edit screen. Intents from the UI enter through sendIntent, which routes each
 * one to a private handler running in its own viewModelScope coroutine. Handlers that call the
 * server do that work on Dispatchers.IO and write the new value into the shared state flow only
 * after the request returns without throwing. They then report the outcome as a one-off toast
 * event. Tag and region edits change local state alone.
 */
package com.jaltabex.lxy.stroll.profile.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorProfileUpdate
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserUpdate
import com.jaltabex.lxy.api.stroll.apiStrollAuthorProfileUpdate
import com.jaltabex.lxy.api.user.UserUpdate
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.AddressManager

/**
 * 编辑资料 ViewModel
 */
class StrollEditProfileViewModel : ViewModel() {

        /**
         * Every handler writes the screen state through update, which is atomic, so writes from IO
         * threads and the main thread don't overwrite each other's fields.
         */
        internal val _state = MutableStateFlow(StrollEditProfileState())
        val state: StateFlow<StrollEditProfileState> = _state.asStateFlow()

        /**
         * Created with no replay and no extra buffer, so an event emitted while nothing is
         * collecting is dropped rather than delivered later.
         */
        private val _event = MutableSharedFlow<StrollEditProfileEvent>()
        val event = _event.asSharedFlow()

        private val avatarUploadUseCase = StrollAvatarUploadUseCase()

        /**
         * Each branch starts its own coroutine and returns at once, so two intents sent back to
         * back run concurrently and their results may land in either order.
         */
        fun sendIntent(intent: StrollEditProfileIntent) {
                when (intent) {
                        is StrollEditProfileIntent.LoadProfile -> loadProfile(intent.avatar, intent.nickname)
                        is StrollEditProfileIntent.UpdateAvatar -> updateAvatar(intent.filePath)
                        is StrollEditProfileIntent.UpdateNickname -> updateNickname(intent.nickname)
                        is StrollEditProfileIntent.UpdateGender -> checkAndChangeGender(intent.gender)
                        is StrollEditProfileIntent.UpdateBirthday -> updateBirthday(intent.birthday)
                        is StrollEditProfileIntent.UpdateRegion -> updateRegion(intent.country, intent.province, intent.city)
                        is StrollEditProfileIntent.UpdateSignature -> updateSignature(intent.signature)
                        is StrollEditProfileIntent.UpdateTags -> updateTags(intent.tags)
                        is StrollEditProfileIntent.NavigateBack -> emitEvent(StrollEditProfileEvent.NavigateBack)
                }
        }

        /**
         * The passed avatar and nickname are shown and isLoading is raised before the background
         * load starts, so the screen has something to render while the no-argument overload runs
         * on IO.
         */
        private fun loadProfile(avatar: String, nickname: String) {
                viewModelScope.launch {
                        _state.update {
                                it.copy(avatar = avatar, nickname = nickname, isLoading = true)
                        }
                        withContext(Dispatchers.IO) {
                                loadProfile()
                        }
                }
        }

        private fun updateAvatar(filePath: String) {
                viewModelScope.launch {
                        // uploadAvatar returns a Result, so failures arrive here as values instead
                        // of thrown exceptions.
                        val result = avatarUploadUseCase.uploadAvatar(filePath)

                        // Only on success is the avatar replaced by the returned URL and
                        // avatarChanged set.
                        result.onSuccess { avatarUrl ->
                                _state.update { it.copy(avatar = avatarUrl, avatarChanged = true) }
                                emitEvent(
                                        StrollEditProfileEvent.ShowToast("头像更新成功")
                                )
                        }.onFailure { e ->
                                val errorMessage = when (e) {
                                        is StrollAvatarUploadException.FileMissing -> {
                                                emitEvent(StrollEditProfileEvent.ShowToast("文件不存在"))
                                                // Leaves the whole coroutine, so the missing-file
                                                // toast is the only one shown and the shared emit
                                                // below is skipped.
                                                return@launch
                                        }
                                        is StrollAvatarUploadException.UploadFailed -> {
                                                "上传头像失败: ${e.cause?.message ?: e.message}"
                                        }
                                        is StrollAvatarUploadException.ProfileUpdateFailed -> {
                                                "头像更新失败: ${e.cause?.message ?: e.message}"
                                        }
                                        else -> {
                                                "头像更新失败: ${e.message}"
                                        }
                                }
                                emitEvent(StrollEditProfileEvent.ShowToast(errorMessage))
                        }
                }
        }

        /**
         * Delegates the gender change to checkAndChangeGenderInBackground on the IO dispatcher;
         * nothing here touches state or emits events.
         */
        private fun checkAndChangeGender(gender: Int) {
                viewModelScope.launch {
                        withContext(Dispatchers.IO) {
                                checkAndChangeGenderInBackground(gender)
                        }
                }
        }

        /**
         * Delegates to updateSignatureBody on the IO dispatcher; this method itself writes no
         * state and sends no toast.
         */
        private fun updateSignature(signature: String) {
                viewModelScope.launch {
                        withContext(Dispatchers.IO) {
                                updateSignatureBody(signature)
                        }
                }
        }

        /**
         * No server call is made here: tags change only in local state, and the success toast is
         * always sent.
         */
        private fun updateTags(tags: List<String>) {
                viewModelScope.launch {
                        _state.update {
                                it.copy(tags = tags)
                        }
                        emitEvent(StrollEditProfileEvent.ShowToast("标签更新成功"))
                }
        }

        /**
         * Emission runs in a separate coroutine, so callers never suspend waiting for a collector.
         */
        internal fun emitEvent(event: StrollEditProfileEvent) {
                viewModelScope.launch {
                        _event.emit(event)
                }
        }

        /**
         * Called from inside the region state update to turn the three parts into display text
         * through AddressManager's shared instance.
         */
        internal fun buildRegionText(country: String?, province: String?, city: String?): String {
                return AddressManager.getInstance().getFullAddress(country, province, city)
        }


    private fun updateBirthday(birthday: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    // Slashes become dashes, so a yyyy/MM/dd input is sent and stored as
                    // yyyy-MM-dd; input without slashes passes through unchanged.
                    val dateText = birthday.replace("/", "-")
                    val gateway = appManager.network.gateway
                    val userUpdate = UserUpdate()
                    userUpdate.model.birthday = dateText
                    // If the request throws, the sync, the state change and the success toast
                    // below are all skipped, and the failure branch reports the message.
                    ioGet { gateway.request(userUpdate, ApiUserUpdate.Response::class) }

                    // Runs only after the request has returned, and before the new birthday is
                    // shown locally.
                    appManager.sync.syncOnMainProcess(true)

                    _state.update { current ->
                        current.copy(
                            birthday = dateText
                        )
                    }
                    emitEvent(StrollEditProfileEvent.ShowToast("生日更新成功"))
                }.onFailure { error ->
                    if (error is CancellationException) throw error
                    emitEvent(StrollEditProfileEvent.ShowToast("生日更新失败: ${error.message}"))
                }
            }
        }
    }

    private fun updateNickname(nickname: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    val gateway = appManager.network.gateway
                    val api = apiStrollAuthorProfileUpdate(nickname)
                    // The nickname is written to state and flagged as changed only once this
                    // request returns without throwing.
                    ioGet { gateway.request(api, ApiStrollAuthorProfileUpdate.Response::class) }

                    _state.update { current ->
                        current.copy(
                            nickname = nickname,
                            nicknameChanged = true
                        )
                    }
                    emitEvent(StrollEditProfileEvent.ShowToast("昵称更新成功"))
                }.onFailure { error ->
                    if (error is CancellationException) throw error
                    emitEvent(StrollEditProfileEvent.ShowToast("昵称更新失败: ${error.message}"))
                }
            }
        }
    }

    private fun updateRegion(country: String, province: String, city: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // update may run its lambda more than once under contention, so the address lookup
                // inside it can repeat; it runs on IO because it sits inside withContext.
                _state.update { current ->
                    val regionText = buildRegionText(country, province, city)
                    current.copy(
                        region = regionText,
                        country = country,
                        province = province,
                        city = city
                    )
                }
                // Nothing here is sent to the server; the toast simply follows the local state
                // change.
                emitEvent(StrollEditProfileEvent.ShowToast("地区更新成功"))
            }
        }
    }
}
