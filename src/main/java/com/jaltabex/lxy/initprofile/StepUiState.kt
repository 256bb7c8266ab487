package com.jaltabex.lxy.initprofile

import com.jaltabex.lxy.user.GENDER

/**
 * Per-step UI state management
 * Using sealed class for type-safe state management
 */
sealed class StepUiState {
    data class Nickname(val nickname: String) : StepUiState()
    data class Gender(val gender: GENDER) : StepUiState()
    /**
     * avatarUrl may be null; the source falls back to UNKNOWN when not given.
     */
    data class Avatar(
        val avatarUrl: String?,
        val avatarSource: InitProfileAvatarSource = InitProfileAvatarSource.UNKNOWN
    ) : StepUiState()
    data class Tags(
        val selectionState: SocialTagSelectionState = SocialTagSelectionState()
    ) : StepUiState()
}
