package com.jaltabex.lxy.stroll.profile.edit

import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class StrollAvatarUploadUseCase(
    private val fileUploader: StrollAvatarFileUploader = AppManagerStrollAvatarFileUploader(),
    private val profileUpdater: StrollAvatarProfileUpdater = AppManagerStrollAvatarProfileUpdater()
) {

    /**
     * Failures, including a missing file, come back inside the Result instead of being thrown.
     * Cancellation of the caller is rethrown, also when the uploader or updater wrapped it.
     */
    suspend fun uploadAvatar(filePath: String): Result<String> {
        return runCatching {
            val file = File(filePath)
            if (!file.exists()) {
                throw StrollAvatarUploadException.FileMissing
            }
            val uploadResult = fileUploader.uploadAvatar(file)
            // Null and empty urls both fail here, so the profile never gets a blank avatar.
            val uploadedUrl = uploadResult.url?.takeIf { it.isNotEmpty() }
                ?: throw StrollAvatarUploadException.UploadFailed(IllegalStateException("url为空"))
            profileUpdater.updateAvatar(uploadedUrl)
            uploadedUrl
        }.onFailure { if (it is CancellationException) throw it else currentCoroutineContext().ensureActive() }
    }
}
