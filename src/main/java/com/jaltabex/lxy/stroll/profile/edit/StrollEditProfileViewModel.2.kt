package com.jaltabex.lxy.stroll.profile.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import unnamed.AddressManager

/**
 * 编辑资料 ViewModel
 */
class StrollEditProfileViewModel : ViewModel() {

        /**
         * Changes go through update with copy, so concurrent coroutines never overwrite each
         * other's fields.
         */
        private val _state = MutableStateFlow(StrollEditProfileState())
        val state: StateFlow<StrollEditProfileState> = _state.asStateFlow()

        /**
         * No replay and no buffer, so an event emitted while nothing is collecting is dropped, not
         * delivered later.
         */
        private val _event = MutableSharedFlow<StrollEditProfileEvent>()
        val event = _event.asSharedFlow()

        private val avatarUploadUseCase = StrollAvatarUploadUseCase()

        fun sendIntent(intent: StrollEditProfileIntent) {
                // Exhaustive over intent types; NavigateBack changes no state and only emits an
                // event.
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

        private fun loadProfile(avatar: String, nickname: String) {
                viewModelScope.launch {
                        _state.update {
                                // Avatar and nickname from the intent show at once with loading
                                // set, before the background load runs on the IO dispatcher.
                                it.copy(avatar = avatar, nickname = nickname, loading = true)
                        }
                        withContext(Dispatchers.IO) {
                                loadProfileInBackground(this@StrollEditProfileViewModel)
                        }
                }
        }

        private fun updateAvatar(filePath: String) {
                viewModelScope.launch {
                        val result = avatarUploadUseCase.uploadAvatar(filePath)

                        // The avatar URL and the uploaded flag are written only on success; on
                        // failure the state keeps its previous avatar.
                        result.onSuccess { avatarUrl ->
                                _state.update { it.copy(avatar = avatarUrl, avatarUploaded = true) }
                                emitEvent(
                                        StrollEditProfileEvent.ShowToast("头像更新成功")
                                )
                        }.onFailure { e ->
                                val errorMessage = when (e) {
                                        is StrollAvatarUploadException.FileMissing -> {
                                                emitEvent(StrollEditProfileEvent.ShowToast("文件不存在"))
                                                // Returning from the launch here skips the generic
                                                // toast below, so a missing file shows only its own
                                                // message.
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

        private fun updateNickname(nickname: String) {
                viewModelScope.launch {
                        updateNicknameRequest(nickname, this@StrollEditProfileViewModel)
                }
        }

        private fun checkAndChangeGender(gender: Int) {
                viewModelScope.launch {
                        withContext(Dispatchers.IO) {
                                checkAndChangeGenderInBackground(this@StrollEditProfileViewModel, gender)
                        }
                }
        }

        private fun updateBirthday(birthday: String) {
                viewModelScope.launch {
                        updateBirthdayRequest(birthday, this@StrollEditProfileViewModel)
                }
        }

        /**
         * Country may be null; province and city are always required.
         */
        private fun updateRegion(country: String?, province: String, city: String) {
                viewModelScope.launch {
                        withContext(Dispatchers.IO) {
                                updateRegionInBackground(this@StrollEditProfileViewModel, country, province, city)
                        }
                }
        }

        private fun updateSignature(signature: String) {
                viewModelScope.launch {
                        withContext(Dispatchers.IO) {
                                updateSignatureInBackground(this@StrollEditProfileViewModel, signature)
                        }
                }
        }

        private fun updateTags(tags: List<String>) {
                viewModelScope.launch {
                        // Only local state is replaced here, and the success toast always follows.
                        _state.update {
                                it.copy(tags = tags)
                        }
                        emitEvent(StrollEditProfileEvent.ShowToast("标签更新成功"))
                }
        }

        /**
         * Each emit runs in its own coroutine, so callers never suspend on a slow collector.
         */
        private fun emitEvent(event: StrollEditProfileEvent) {
                viewModelScope.launch {
                        _event.emit(event)
                }
        }

        internal fun buildRegionText(country: String?, province: String?, city: String?): String {
                return AddressManager.getInstance().getDistrict(country, province, city)
        }
}
