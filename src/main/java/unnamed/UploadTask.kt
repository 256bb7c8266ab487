package unnamed

import com.jaltabex.lxy.api.media.apiMediaCombine
import com.jaltabex.lxy.api.media.apiMediaPart
import com.jaltabex.lxy.api.media.apiMediaSingle
import com.jaltabex.lxy.api.generate.all.api.media.media.ApiMediaCombine
import com.jaltabex.lxy.api.generate.all.api.media.media.ApiMediaPart
import com.jaltabex.lxy.api.generate.all.api.media.media.ApiMediaSingle
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.fileupload.blockupload.CancellationHandler
import com.jaltabex.lxy.fileupload.dao.UploadResultVo
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import java.io.File
import java.io.RandomAccessFile

/**
 * Uploads one file to the app's media server (the storage host): the whole file with
 * /media/single.json, or in parts with /media/part.json and then /media/mkfile.json. Progress
 * and the result reach the listener on the main thread; a cancelled task reports a
 * CancellationHandler.CancellationException to onFailed.
 *
 * @param type the server's file type
 * @param hd whether the server keeps an HD copy (hdFlag 1)
 * @param fileName the name the file is stored under; null keeps the file's own name
 * @param fhash the file's MD5 when the caller has it already; null computes it
 * @param to the uid or group id the file is sent to, when there is one
 * @param net the network type reported with the upload; null uses the current one
 * @param from where the upload comes from (IFileUploader.MEDIA_*), for the log
 * @param fav the storage cloud position; null for the server's default (0)
 */
class UploadTask(
    private val file: File,
    private val type: Int,
    private val hd: Boolean,
    private val fileName: String?,
    private val listener: UploadCallback2?,
    private val fhash: String?,
    private val to: String?,
    private val net: String?,
    private val from: Int,
    private val fav: Int?,
) {
    companion object {
        private const val TAG = "UploadTask"
        /** Size of one part of a chunked upload. */
        const val PART_SIZE = 1024 * 1024
    }

    private var cancellationHandler: CancellationHandler? = null

    fun setCancellationHandler(handler: CancellationHandler?) {
        cancellationHandler = handler
    }

    /** Starts the upload on an IO thread; chunked uploads the file in PART_SIZE parts. */
    fun start(chunked: Boolean) {
        ioThread {
            try {
                checkCancelled()
                val hash = fhash ?: FileMd5Utils.getFileMd5(file)
                val result = if (chunked) uploadInParts(hash) else uploadWhole(hash)
                result.md5 = hash
                result.size = file.length()
                mainThread { listener?.onSuccess(result) }
            } catch (e: Exception) {
                Logger2.log(TAG, "upload from $from failed: $e")
                mainThread { listener?.onFailed(e) }
            }
        }
    }

    private fun checkCancelled() {
        if (cancellationHandler?.isCancelled() == true) {
            throw CancellationHandler.CancellationException()
        }
    }

    private fun progress(done: Long) {
        val total = file.length()
        // Percent, so sizes beyond Int still report.
        val percent = if (total <= 0) 100 else (done * 100 / total).toInt()
        mainThread { listener?.onProgress(100, percent) }
    }

    private fun netType(): String = net ?: NetworkUtils.getNetType(appShared.application) ?: ""

    private suspend fun uploadWhole(hash: String): UploadResultVo {
        val api = apiMediaSingle().apply {
            model.file = file
            model.type = type
            model.fhash = hash
            model.fname = fileName ?: file.name
            model.fsize = file.length().toInt()
            model.hdFlag = if (hd) 1 else 0
            model.fav = fav ?: 0
            model.to = to ?: ""
        }
        progress(0)
        val data = appManager.network.gateway.request(api, ApiMediaSingle.Response.Data::class).model
        checkCancelled()
        progress(file.length())
        return UploadResultVo().apply {
            url = data.url
            thumbUrl = data.thumbUrl
            width = data.width
            height = data.height
        }
    }

    private suspend fun uploadInParts(hash: String): UploadResultVo {
        val total = file.length()
        val count = ((total + PART_SIZE - 1) / PART_SIZE).toInt().coerceAtLeast(1)
        val gateway = appManager.network.gateway
        var done = 0L
        RandomAccessFile(file, "r").use { raf ->
            for (i in 0 until count) {
                checkCancelled()
                val offset = i.toLong() * PART_SIZE
                val length = minOf(PART_SIZE.toLong(), total - offset).toInt()
                val bytes = ByteArray(length)
                raf.seek(offset)
                raf.readFully(bytes)
                // Each part goes up as a file of its own.
                val partFile = File.createTempFile("part_${i + 1}_", ".tmp", appShared.application.cacheDir)
                try {
                    partFile.writeBytes(bytes)
                    val api = apiMediaPart().apply {
                        model.file = partFile
                        model.partNumber = i + 1
                        model.fhash = hash
                    }
                    gateway.request(api, ApiMediaPart.Response.Data::class)
                } finally {
                    partFile.delete()
                }
                done += length
                progress(done)
            }
        }
        checkCancelled()
        val api = apiMediaCombine().apply {
            model.type = type
            model.fname = fileName ?: file.name
            model.fhash = hash
            model.fsize = total.toInt()
            model.hdFlag = if (hd) 1 else 0
            model.fav = fav ?: 0
            model.to = to ?: ""
        }
        val data = gateway.request(api, ApiMediaCombine.Response.Data::class).model
        return UploadResultVo().apply {
            url = data.url
            thumbUrl = data.thumbUrl
            width = data.width
            height = data.height
        }
    }
}
