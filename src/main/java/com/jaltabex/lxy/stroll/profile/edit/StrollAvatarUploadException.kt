package com.jaltabex.lxy.stroll.profile.edit

/** 头像上传结果错误的三类分支。 */
sealed class StrollAvatarUploadException(
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause) {
    /** 上传失败 / 中途取消。 */
    class UploadFailed(cause: Throwable) : StrollAvatarUploadException("上传头像失败", cause)

    /** HTTP 更新作者资料失败。 */
    class ProfileUpdateFailed(cause: Throwable) : StrollAvatarUploadException("头像更新失败", cause)

    /** 上传前文件不存在。 */
    data object FileMissing : StrollAvatarUploadException("文件不存在")
}
