/*
 * Implements the uploader by building a new upload task on each call and starting it at once, so
 * no state is kept between calls and onCreate does nothing. The plain path attaches the
 * cancellation handler after construction and before start, while the Qiniu path passes it into
 * the task constructor.
 */
package com.jaltabex.lxy.fileupload

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.fileupload.blockupload.CancellationHandler
import java.io.File
import unnamed.QiniuUploadTask
import unnamed.UploadCallback2
import unnamed.UploadTask

class FileUploaderImp(override val owner: IAppManager) : IFileUploader {
    override fun onCreate() {
    }

    override fun upload(
        file: File, type: Int, listener: UploadCallback2, handler: CancellationHandler,
        from: Int,
    ) {
        val task = UploadTask(file, type, false, file.name, listener, null, null, null, from, null)
        task.setCancellationHandler(handler)
        task.start(false)
    }

    override fun uploadWithQiniu(
        file: File,
        type: Int,
        listener: UploadCallback2,
        handler: CancellationHandler,
        from: Int,
    ) {
        // Only MEDIA_CIRCLE (3) takes the chunked path; every other from value, unknown ones
        // included, uses a single start().
        if (from == IFileUploader.MEDIA_CIRCLE) {
            // 群图片走分片上传
            QiniuUploadTask(file, type, listener, handler, from).startChunked()
        } else {
            QiniuUploadTask(file, type, listener, handler, from).start()
        }
    }
}
