package com.jaltabex.lxy.stroll.profile.edit

import com.jaltabex.lxy.fileupload.dao.UploadResultVo
import java.io.File

/** 头像文件上传器。 */
internal interface StrollAvatarFileUploader {
    /** 上传文件，成功返回上传结果。 */
    @Throws(StrollAvatarUploadException.UploadFailed::class)
    suspend fun uploadAvatar(file: File): UploadResultVo
}
