/*
 * Immutable profile-screen state whose defaults, with nothing loading and no owner, profile or
 * error, form the state before any load.
 */
package com.jaltabex.lxy.stroll.profile

import com.jaltabex.lxy.stroll.profile.model.UserProfileInfo

data class StrollUserProfileState(
    val isLoading: Boolean = false,
    val isProfileLoading: Boolean = false,
    val isOwner: Boolean = false,
    val profileInfo: UserProfileInfo? = null,
    val profileError: String? = null,
    val isProfileFallback: Boolean = false
)
