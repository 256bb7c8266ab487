/*
 * Turns a callback-based Qiniu upload into a suspend call. The coroutine stays suspended until the
 * listener reports success or failure. The uploader learns about cancellation by polling the
 * continuation's state. Every throwable that escapes, cancellation included, is rethrown as
 * UploadFailed.
 */
package com.jaltabex.lxy.stroll.profile.edit

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.fileupload.IFileUploader
import com.jaltabex.lxy.fileupload.blockupload.CancellationHandler
import com.jaltabex.lxy.fileupload.dao.UploadResultVo
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.UploadCallback2

/**
 * Another IFileUploader can be passed in. The default is taken from the app manager when the
 * instance is built.
 */
internal class AppManagerStrollAvatarFileUploader(
    private val fileUploader: IFileUploader = getAppManager().fileUploader,
) : StrollAvatarFileUploader {

    @Throws(StrollAvatarUploadException.UploadFailed::class)
    override suspend fun uploadAvatar(file: File): UploadResultVo = try {
        suspendCancellableCoroutine { continuation ->
            fileUploader.uploadWithQiniu(
                file = file,
                type = 0,
                listener = object : UploadCallback2 {
                    override fun onSuccess(vo: UploadResultVo) {
                        // The isActive guard drops a callback that arrives after cancellation.
                        // Resuming an already finished continuation would throw
                        // IllegalStateException.
                        if (continuation.isActive) continuation.resume(vo)
                    }

                    override fun onFailed(ex: Exception) {
                        if (continuation.isActive) continuation.resumeWithException(ex)
                    }

                    override fun onProgress(progress: Int, currentSize: Int) {
                        // No-op for avatar upload.
                    }
                },
                handler = object : CancellationHandler {
                    // Becomes true once the calling coroutine is cancelled, so the uploader can
                    // poll it and stop.
                    override fun isCancelled(): Boolean = continuation.isCancelled

                    override fun cancel() {
                        // Nothing to cancel here; isCancelled reports the coroutine state.
                    }
                },
                from = 6,
            )
        }
    } catch (t: Throwable) {
        // Also catches the CancellationException raised when the caller cancels, so callers see
        // UploadFailed with the original throwable as its cause.
        throw StrollAvatarUploadException.UploadFailed(t)
    }
}
