package com.jaltabex.lxy.stroll.profile.edit

/** 头像资料更新器。 */
internal interface StrollAvatarProfileUpdater {
    /** 通过作者资料更新接口更新头像。 */
    @Throws(StrollAvatarUploadException.ProfileUpdateFailed::class)
    suspend fun updateAvatar(avatarUrl: String)
}
