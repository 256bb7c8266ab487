/*
 * Writes the avatar URL returned from a preview into the profile state. An empty URL leaves the
 * state unchanged.
 */
package com.jaltabex.lxy.stroll.profile

import com.jaltabex.lxy.stroll.profile.model.UserProfileInfo

internal object StrollAvatarPreviewResultReducer {
    fun reduce(
        state: StrollUserProfileState,
        avatarUrl: String
    ): StrollUserProfileState {
        if (avatarUrl.isEmpty()) {
            return state
        }

        // The new avatar replaces both the regular and the HD avatar.
        val profileInfo: UserProfileInfo? = state.profileInfo
        // If profileInfo is null it stays null, so nothing is updated in that case.
        return state.copy(
            profileInfo = profileInfo?.copy(
                avatar = avatarUrl,
                avatarHd = avatarUrl
            )
        )
    }
}
