/*
 * Declares the upload manager contract: two upload entry points with identical parameters, plus
 * integer source codes for the from argument.
 */
package com.jaltabex.lxy.fileupload

import com.jaltabex.lxy.core.IManager
import com.jaltabex.lxy.fileupload.blockupload.CancellationHandler
import java.io.File
import unnamed.UploadCallback2

interface IFileUploader : IManager {
    fun upload(
        file: File,
        type: Int,
        listener: UploadCallback2,
        handler: CancellationHandler,
        from: Int,
    )

    fun uploadWithQiniu(
        file: File,
        type: Int,
        listener: UploadCallback2,
        handler: CancellationHandler,
        from: Int,
    )

    /**
     * Values 1 to 6 for from; the shown implementation branches only on MEDIA_CIRCLE.
     */
    companion object {
        const val MEDIA_MOMENT = 1
        const val MEDIA_STORY = 2
        const val MEDIA_CIRCLE = 3
        const val MEDIA_AI_WORK_SHOP_AVATAR = 4
        const val MEDIA_AI_AGENTS = 5
        const val MEDIA_STROLL = 6
    }
}
