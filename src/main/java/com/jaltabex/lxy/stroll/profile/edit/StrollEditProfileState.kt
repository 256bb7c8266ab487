/*
 * Immutable profile-editing state holding loading and error status, editable profile fields, tags,
 * and flags recording whether avatar or nickname changed.
 */
package com.jaltabex.lxy.stroll.profile.edit

/**
 * The defaults describe an empty, idle form with no error.
 */
data class StrollEditProfileState(
    val isLoading: Boolean = false,
    val avatar: String = "",
    val nickname: String = "",
    val gender: Int = -1,
    val region: String = "",
    val country: String = "",
    val province: String = "",
    val city: String = "",
    val birthday: String = "",
    val signature: String = "",
    val tags: List<String> = emptyList(),
    val error: String? = null,
    val avatarChanged: Boolean = false,
    val nicknameChanged: Boolean = false
)
