/*
 * A closed set of edit-profile actions, each data subclass carrying its own values and
 * NavigateBack carrying none, so a `when` over them can cover every case without an else branch.
 */
package com.jaltabex.lxy.stroll.profile.edit

sealed class StrollEditProfileIntent {
    data class LoadProfile(val avatar: String, val nickname: String) : StrollEditProfileIntent()
    data class UpdateAvatar(val filePath: String) : StrollEditProfileIntent()
    data class UpdateNickname(val nickname: String) : StrollEditProfileIntent()
    data class UpdateSignature(val signature: String) : StrollEditProfileIntent()
    data class UpdateGender(val gender: Int) : StrollEditProfileIntent()
    data class UpdateBirthday(val birthday: String) : StrollEditProfileIntent()
    /**
     * Country, province and city arrive together as one region update.
     */
    data class UpdateRegion(val country: String, val province: String, val city: String) : StrollEditProfileIntent()
    data class UpdateTags(val tags: List<String>) : StrollEditProfileIntent()
    /**
     * A single shared instance with no payload.
     */
    data object NavigateBack : StrollEditProfileIntent()
}
