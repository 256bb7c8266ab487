/*
 * Runs a step-by-step onboarding flow that collects the current user's nickname, gender, avatar
 * and social tags. At construction, the current step index and the committed avatar are read from
 * progressStore. They are written back on every step change and avatar commit. uiState holds the
 * step and the skip-button readiness, profileData holds the values edited so far, and stepState
 * holds the per-step view, rebuilt from profileData or the tag selection whenever the step
 * changes. Save methods launch in viewModelScope, set loading around the request, write results
 * into the shared user info, report CodesException failures through error, and call onSuccess only
 * after the request returns.
 */
package com.jaltabex.lxy.initprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiHeadImgUpload
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserUpdate
import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.ApiUserAvatarAiRec
import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.ApiUserDefalutIconSystem
import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.UserAvatar
import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.ApiUserTagList
import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.ApiUserTagUpdate
import com.jaltabex.lxy.api.user.UserAvatarAiRec
import com.jaltabex.lxy.api.user.UserIconDefault
import com.jaltabex.lxy.api.user.UserUpdate
import com.jaltabex.lxy.api.user.apiUserTagList
import com.jaltabex.lxy.api.user.apiUserTagUpdate
import com.jaltabex.lxy.api.user.updateUserAvatar
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.user.ContactInfo
import com.jaltabex.lxy.user.GENDER
import com.jaltabex.lxy.user.MyUserInfo
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The store defaults to InitProfilePersistentProgressStore, and every step change, avatar commit
 * and clear goes through it.
 */
class InitProfileVM(
    private val progressStore: InitProfileProgressStore = InitProfilePersistentProgressStore
) : ViewModel() {
    companion object {
        /**
         * Any avatar URL containing this substring counts as the server default, so it is treated
         * as having no avatar when initial data is built.
         */
        private const val DEFAULT_AVATAR_PATH = "avatar/u/c/default"
    }

    /**
     * Read once, before the flows below, because property initialisers run top to bottom and both
     * _uiState and _stepState use it.
     */
    private val initialStep = progressStore.getCurrentStep()

    private val _uiState = MutableStateFlow(
        InitProfileUiState(
            currentStep = initialStep,
            isSkipButtonReady = getInitialSkipButtonReady(initialStep)
        )
    )
    val uiState: StateFlow<InitProfileUiState> = _uiState.asStateFlow()

    /**
     * Must stay above _stepState: createStepState reads _profileData.value and
     * socialTagSelectionState, which would not yet be set if declared after it.
     */
    private val initialProfileData = createInitialProfileData()

    private val _profileData = MutableStateFlow(initialProfileData)
    val profileData: StateFlow<ProfileData> = _profileData.asStateFlow()

    /**
     * Backing copy of the tag selection, kept while another step is shown; stepState carries a
     * Tags value only while currentStep is the TAGS index.
     */
    private var socialTagSelectionState = SocialTagSelectionState()

    private val _stepState = MutableStateFlow(createStepState(initialStep))
    val stepState: StateFlow<StepUiState> = _stepState.asStateFlow()

    /**
     * Marks each step index for which setSkipButtonReady has run, so goToStep can show a revisited
     * skippable step's skip button at once.
     */
    private val hasSkipMap = HashMap<Int, Boolean>()

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _error = MutableStateFlow<InitProfileError?>(null)
    val error: StateFlow<InitProfileError?> = _error.asStateFlow()

    /**
     * Any throw while reading user info or the store falls back to an empty ProfileData. Avatar
     * choice: a blank committed URL uses the user info URL, and so does a committed URL containing
     * the default path. Any other committed URL wins over user info.
     */
    private fun createInitialProfileData(): ProfileData {
        return runCatching {
            val userInfo = appManager.user.current.info
            // Each field is read in its own runCatching, so one failing getter does not discard
            // the others.
            val nickname = runCatching { userInfo.nickname }.getOrDefault("")
            val userInfoAvatarUrl = getUserInfoAvatarUrl(userInfo)
            val committedAvatarUrl = progressStore.getCommittedAvatarUrl()
            val avatarUrl = when {
                committedAvatarUrl.isBlank() -> userInfoAvatarUrl
                isDefaultAvatarUrl(committedAvatarUrl) -> userInfoAvatarUrl
                else -> committedAvatarUrl
            }
            val gender = runCatching { userInfo.gender }.getOrDefault(GENDER.UNKNOWN)

            ProfileData(
                nickname = nickname,
                avatarUrl = avatarUrl,
                gender = gender,
                avatarSource = getInitialAvatarSource(avatarUrl)
            )
        }.getOrElse {
            ProfileData()
        }
    }

    /**
     * Prefers the origin URL over the icon URL. It returns blank when either URL holds the default
     * path, so a default icon paired with a custom origin still counts as no avatar.
     */
    private fun getUserInfoAvatarUrl(userInfo: MyUserInfo): String {
        val iconUrl = runCatching { userInfo.avatarIcon?.toString().orEmpty() }.getOrDefault("")
        val bigIconUrl = runCatching { userInfo.avatarOrigin?.toString().orEmpty() }.getOrDefault("")
        if (isDefaultAvatar(iconUrl, bigIconUrl)) return ""
        return bigIconUrl.ifBlank { iconUrl }
    }

    /**
     * A blank URL yields UNKNOWN whatever the store holds; otherwise the source is taken from the
     * store as is.
     */
    private fun getInitialAvatarSource(avatarUrl: String): InitProfileAvatarSource {
        if (avatarUrl.isBlank()) return InitProfileAvatarSource.UNKNOWN
        return progressStore.getCommittedAvatarSource()
    }

    /**
     * Non-skippable steps start with the button ready, while skippable ones wait for
     * setSkipButtonReady. An index with no matching step gives false.
     */
    private fun getInitialSkipButtonReady(step: Int): Boolean {
        val initProfileStep = InitProfileStep.fromIndex(step) ?: return false
        return !initProfileStep.isSkippable
    }

    private fun isDefaultAvatar(iconUrl: String, bigIconUrl: String): Boolean {
        return isDefaultAvatarUrl(iconUrl) || isDefaultAvatarUrl(bigIconUrl)
    }

    private fun isDefaultAvatarUrl(avatarUrl: String): Boolean {
        return avatarUrl.contains(DEFAULT_AVATAR_PATH)
    }

    /**
     * Builds the view for a step from the current profileData. TAGS uses the cached
     * socialTagSelectionState, and an unknown index falls back to the nickname view.
     */
    private fun createStepState(step: Int): StepUiState {
        val profileData = _profileData.value
        return when (step) {
            InitProfileStep.NICKNAME.index -> {
                StepUiState.Nickname(nickname = profileData.nickname)
            }

            InitProfileStep.GENDER.index -> {
                StepUiState.Gender(gender = profileData.gender)
            }

            InitProfileStep.AVATAR.index -> {
                StepUiState.Avatar(
                    avatarUrl = profileData.avatarUrl,
                    avatarSource = profileData.avatarSource
                )
            }

            InitProfileStep.TAGS.index -> {
                StepUiState.Tags(selectionState = socialTagSelectionState)
            }

            else -> {
                StepUiState.Nickname(nickname = profileData.nickname)
            }
        }
    }

    /**
     * Changes only local state; nothing reaches the server until saveNickname.
     */
    fun updateNickname(nickname: String) {
        _profileData.update { it.copy(nickname = nickname) }
        _stepState.value = StepUiState.Nickname(nickname = nickname)
    }

    /**
     * Saves to the store first, so the next construction of this ViewModel picks the avatar up
     * through getCommittedAvatarUrl and getCommittedAvatarSource.
     */
    private fun updateAvatar(url: String, source: InitProfileAvatarSource) {
        progressStore.saveCommittedAvatar(url, source)
        _profileData.update { it.copy(avatarUrl = url, avatarSource = source) }
        _stepState.value = StepUiState.Avatar(avatarUrl = url, avatarSource = source)
    }

    /**
     * Flags the current step in hasSkipMap, then publishes readiness. The step is read when the
     * coroutine runs, and ready=true is delayed 50 ms while false is applied without delay.
     */
    fun setSkipButtonReady(ready: Boolean) {
        viewModelScope.launch {
            hasSkipMap[_uiState.value.currentStep] = true
            if (ready) {
                delay(50)
            }
            _uiState.update { it.copy(isSkipButtonReady = ready) }
        }
    }

    /**
     * A blank nickname sets a local error and sends no request. On success, the nickname is
     * written into the shared user info and saved before onSuccess. Only CodesException is caught,
     * and loading is reset in finally either way.
     */
    fun saveNickname(onSuccess: () -> Unit) {
        val nickname = _profileData.value.nickname
        if (nickname.isBlank()) {
            setLocalError("请输入昵称")
            return
        }
        viewModelScope.launch {
            _loading.value = true
            try {
                val client = appManager.network.gateway
                val request = UserUpdate().apply {
                    model.nickname = nickname
                }
                ioGet { client.request(request, ApiUserUpdate.Response::class) }
                appManager.user.current.info.nickname = nickname
                appManager.user.save()
                onSuccess()
            } catch (e: CodesException) {
                setRequestError(e)
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * No request is sent when the user already has MALE or FEMALE and picks the same value.
     * remindSexChange is 1 when an existing gender is being replaced and 0 otherwise. For example,
     * going from UNKNOWN to FEMALE sends 0, while MALE to FEMALE sends 1.
     */
    fun saveGender(gender: GENDER, onSuccess: () -> Unit) {
        val currentGender = appManager.user.current.info.gender
        val hadGender = currentGender == GENDER.MALE || currentGender == GENDER.FEMALE
        if (hadGender && currentGender == gender) {
            updateGenderState(gender)
            onSuccess()
            return
        }
        viewModelScope.launch {
            _loading.value = true
            try {
                val client = appManager.network.gateway
                val request = UserUpdate().apply {
                    model.sex = gender.value
                    model.remindSexChange = if (hadGender) 1 else 0
                }
                ioGet { client.request(request, ApiUserUpdate.Response::class) }
                appManager.user.current.info.gender = gender
                appManager.user.save()
                updateGenderState(gender)
                onSuccess()
            } catch (e: CodesException) {
                setRequestError(e)
            } finally {
                _loading.value = false
            }
        }
    }

    private fun updateGenderState(gender: GENDER) {
        _profileData.update { it.copy(gender = gender) }
        _stepState.value = StepUiState.Gender(gender = gender)
    }

    /**
     * The sex sent comes from getAvatarAiRecSex. The suggested avatar is only handed to onSuccess,
     * not committed; a null avatar or a blank id sets a local error instead.
     */
    fun generateAiAvatar(onSuccess: (UserAvatar) -> Unit) {
        viewModelScope.launch {
            _loading.value = true
            try {
                val client = appManager.network.gateway
                val request = UserAvatarAiRec(getAvatarAiRecSex())
                val data = ioGet { client.request(request, ApiUserAvatarAiRec.Response.Data::class) }.model
                val avatar = data.avatar
                if (avatar == null || avatar.id.isBlank()) {
                    setLocalError("暂无AI推荐头像")
                } else {
                    onSuccess(avatar)
                }
            } catch (e: CodesException) {
                setRequestError(e)
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * Asks the server to apply the avatar with avatarId. It stores both the icon and full-size
     * URLs in user info and saves them, then commits headImgUrl with the AI source.
     */
    fun useDefaultAvatar(avatarId: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _loading.value = true
            try {
                val client = appManager.network.gateway
                val request = UserIconDefault(avatarId)
                val data = client.request(request, ApiUserDefalutIconSystem.Response.Data::class).model
                val userInfo = appManager.user.current.info
                userInfo.avatarIcon = ContactInfo.ToAvatar(data.headIconUrl)
                userInfo.avatarOrigin = ContactInfo.ToAvatar(data.headImgUrl)
                appManager.user.save()
                updateAvatar(data.headImgUrl, InitProfileAvatarSource.AI)
                onSuccess()
            } catch (e: CodesException) {
                setRequestError(e)
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * Sends the same request with an empty id. skip() uses it on the avatar step and advances only
     * from onSuccess, so a failed request leaves the step unchanged with an error set.
     */
    private fun skipAvatar(onSuccess: () -> Unit) {
        viewModelScope.launch {
            _loading.value = true
            try {
                val client = appManager.network.gateway
                val request = UserIconDefault("")
                val data = client.request(request, ApiUserDefalutIconSystem.Response.Data::class).model
                val userInfo = appManager.user.current.info
                userInfo.avatarIcon = ContactInfo.ToAvatar(data.headIconUrl)
                userInfo.avatarOrigin = ContactInfo.ToAvatar(data.headImgUrl)
                appManager.user.save()
                updateAvatar(data.headImgUrl, InitProfileAvatarSource.AI)
                onSuccess()
            } catch (e: CodesException) {
                setRequestError(e)
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * Uploads the file at filePath as headImg, then updates user info and commits headImgUrl as
     * USER_UPLOAD, in the same order as the default-avatar path.
     */
    fun uploadAvatar(filePath: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _loading.value = true
            try {
                val client = appManager.network.gateway
                val request = updateUserAvatar().apply {
                    model.headImg = File(filePath)
                }
                val data = ioGet { client.request(request, ApiHeadImgUpload.Response.Data::class) }.model
                val userInfo = appManager.user.current.info
                userInfo.avatarIcon = ContactInfo.ToAvatar(data.headIconUrl)
                userInfo.avatarOrigin = ContactInfo.ToAvatar(data.headImgUrl)
                appManager.user.save()
                updateAvatar(data.headImgUrl, InitProfileAvatarSource.USER_UPLOAD)
                onSuccess()
            } catch (e: CodesException) {
                setRequestError(e)
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * Returns at once while a load is running. Without forceRefresh, it also returns when groups
     * are already loaded and the last load had no error. isLoading is set before launching, so a
     * second call made meanwhile returns early.
     */
    fun loadSocialTags(forceRefresh: Boolean = false) {
        val currentState = getSocialTagState()
        if (currentState.isLoading) return
        if (!forceRefresh && currentState.groups.isNotEmpty() && !currentState.hasError) return

        updateSocialTagState(currentState.copy(isLoading = true, hasError = false, message = null))
        viewModelScope.launch {
            try {
                val client = appManager.network.gateway
                val request = apiUserTagList()
                val data = ioGet { client.request(request, ApiUserTagList.Response.Data::class) }.model
                // The mapped state replaces the whole selection state.
                val nextState = SocialTagStateReducer.mapFromApi(data.tagDict)
                updateSocialTagState(nextState)
            } catch (e: CodesException) {
                // An expired token restores the state captured before the request, with no tag
                // error, and raises the shared error. Other failures keep the previous groups but
                // set hasError and the message.
                if (e.code == Codes.USER_TOKEN_EXPIRED) {
                    updateSocialTagState(currentState.copy(isLoading = false))
                    setRequestError(e)
                } else {
                    updateSocialTagState(
                        currentState.copy(
                            isLoading = false,
                            hasError = true,
                            message = getErrorMessage(e)
                        )
                    )
                }
            } catch (e: Exception) {
                updateSocialTagState(
                    currentState.copy(
                        isLoading = false,
                        hasError = true,
                        message = e.message
                    )
                )
            }
        }
    }

    /**
     * Ignored until groups are loaded, so toggles cannot act on an empty state.
     */
    fun toggleSocialTag(key: String) {
        val currentState = getSocialTagState()
        if (currentState.groups.isEmpty()) return
        updateSocialTagState(SocialTagStateReducer.toggle(currentState, key))
    }

    /**
     * Does nothing when buildSaveKeys returns no keys or a submit is in flight. Once the request
     * succeeds, the tag step is marked completed in AgentConversationDisplayStore before the state
     * clears and onSuccess runs.
     */
    fun saveSocialTags(onSuccess: () -> Unit) {
        val currentState = getSocialTagState()
        val keys = SocialTagStateReducer.buildSaveKeys(currentState)
        if (keys.isEmpty() || currentState.isSubmitting) return

        updateSocialTagState(currentState.copy(isSubmitting = true, message = null))
        viewModelScope.launch {
            try {
                val client = appManager.network.gateway
                val request = apiUserTagUpdate().apply {
                    model.subTagKeys = keys
                }
                ioGet { client.request(request, ApiUserTagUpdate.Response::class) }
                AgentConversationDisplayStore.markSocialTagCompleted()
                // Re-reads the state after the request instead of reusing currentState, so toggles
                // made while submitting are kept.
                updateSocialTagState(
                    getSocialTagState().copy(
                        isSubmitting = false,
                        message = null
                    )
                )
                onSuccess()
            } catch (e: CodesException) {
                if (e.code == Codes.USER_TOKEN_EXPIRED) {
                    updateSocialTagState(getSocialTagState().copy(isSubmitting = false))
                    setRequestError(e)
                } else {
                    updateSocialTagState(
                        getSocialTagState().copy(
                            isSubmitting = false,
                            message = getErrorMessage(e)
                        )
                    )
                }
            } catch (e: Exception) {
                updateSocialTagState(
                    getSocialTagState().copy(
                        isSubmitting = false,
                        message = e.message ?: "保存失败"
                    )
                )
            }
        }
    }

    fun clearSocialTagMessage() {
        val currentState = getSocialTagState()
        if (currentState.message == null) return
        updateSocialTagState(currentState.copy(message = null))
    }

    /**
     * Prefers the copy inside stepState while TAGS is shown, and otherwise the backing field;
     * updateSocialTagState keeps the two equal.
     */
    private fun getSocialTagState(): SocialTagSelectionState {
        return (_stepState.value as? StepUiState.Tags)?.selectionState ?: socialTagSelectionState
    }

    /**
     * Always updates the backing field, but publishes to stepState only on the TAGS step, so the
     * view of any other step is not replaced.
     */
    private fun updateSocialTagState(state: SocialTagSelectionState) {
        socialTagSelectionState = state
        if (_uiState.value.currentStep == InitProfileStep.TAGS.index) {
            _stepState.value = StepUiState.Tags(selectionState = state)
        }
    }

    /**
     * A gender picked in this flow wins. UNKNOWN falls back to the gender stored in the shared
     * user info.
     */
    private fun getAvatarAiRecSex(): Int {
        val selectedGender = _profileData.value.gender
        if (selectedGender != GENDER.UNKNOWN) {
            return selectedGender.value
        }
        return appManager.user.current.info.gender.value
    }

    /**
     * Falls back to the code's notifyMessage when the exception carries no message.
     */
    private fun getErrorMessage(e: CodesException): String {
        return e.message ?: e.code.notifyMessage
    }

    /**
     * Indices outside the InitProfileStep range are ignored. The step is saved to the store before
     * the state changes. The skip button is ready for a non-skippable step, or for a skippable one
     * already flagged in hasSkipMap.
     */
    private fun goToStep(step: Int) {
        if (step >= 0 && step < InitProfileStep.values().size) {
            progressStore.saveCurrentStep(step)
            _uiState.update { it.copy(
                currentStep = step,
                isSkipButtonReady = getInitialSkipButtonReady(step) ||
                    (InitProfileStep.fromIndex(step)?.isSkippable == true && hasSkipMap[step] == true)
            ) }
            updateStepState(step)
        }
    }

    /**
     * On the last step this completes the flow instead of advancing.
     */
    fun goNext() {
        val currentStep = _uiState.value.currentStep
        if (currentStep < InitProfileStep.values().last().index) {
            goToStep(currentStep + 1)
        } else {
            complete()
        }
    }

    fun goBack() {
        val currentStep = _uiState.value.currentStep
        if (currentStep > 0) {
            goToStep(currentStep - 1)
        }
    }

    /**
     * On the avatar step, advancing waits for the default-avatar request to succeed; on any other
     * step it advances at once.
     */
    fun skip() {
        if (InitProfileStep.AVATAR.index == _uiState.value.currentStep) {
            skipAvatar { goNext() }
        } else {
            goNext()
        }
    }

    /**
     * Clears the stored progress, then sets isComplete on uiState.
     */
    fun complete() {
        progressStore.clear()
        _uiState.update { it.copy(isComplete = true) }
    }

    /**
     * Clears only the store; the in-memory step and profile data are left as they are.
     */
    fun clearProgress() {
        progressStore.clear()
    }

    fun clearError() {
        _error.value = null
    }

    private fun updateStepState(step: Int) {
        _stepState.value = createStepState(step)
    }

    /**
     * Local validation errors all use Codes.FAILED, so they can be told apart from server codes.
     */
    private fun setLocalError(message: String) {
        _error.value = InitProfileError(
            code = Codes.FAILED,
            message = message
        )
    }

    private fun setRequestError(e: CodesException) {
        _error.value = InitProfileError(
            code = e.code,
            message = getErrorMessage(e)
        )
    }
}
