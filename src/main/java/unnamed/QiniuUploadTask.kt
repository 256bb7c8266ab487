package unnamed

import com.jaltabex.lxy.api.generate.all.api.webmuc.qiniu.ApiRoomQiniuAccessUrl
import com.jaltabex.lxy.api.generate.all.api.webmuc.qiniu.ApiRoomQiniuToken
import com.jaltabex.lxy.api.media.apiRoomQiniuAccessUrl
import com.jaltabex.lxy.api.media.apiRoomQiniuToken
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.fileupload.blockupload.CancellationHandler
import com.jaltabex.lxy.fileupload.dao.UploadResultVo
import com.jaltabex.lxy.permission.NETWORK_CONFIG
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit

/**
 * Uploads one file to Qiniu cloud storage with an upload token from the server
 * (/room/qiniu/token), then asks the server for the file's access url (/room/qiniu/accessUrl).
 * start() sends the file in one form upload; startChunked() uses Qiniu's block upload (mkblk
 * per 4 MB block, then mkfile), for large group files. Progress and the result reach the
 * listener on the main thread; a cancelled task reports a CancellationHandler.CancellationException.
 *
 * @param type the file type of the upload, for the log
 * @param from where the upload comes from (IFileUploader.MEDIA_*), for the log
 */
class QiniuUploadTask(
    private val file: File,
    private val type: Int,
    private val listener: UploadCallback2?,
    private val handler: CancellationHandler?,
    private val from: Int,
) {
    companion object {
        private const val TAG = "QiniuUploadTask"
        /** The backend.address setting (NETWORK_CONFIG.LOCAL), when set, takes the Qiniu host's place. */
        private val UPLOAD_HOST get() = NETWORK_CONFIG.LOCAL?.url?.toString() ?: "https://upload.qiniup.com"
        /** Qiniu's fixed block size for block uploads. */
        private const val BLOCK_SIZE = 4 * 1024 * 1024

        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
        }
    }

    fun start() {
        run(false)
    }

    fun startChunked() {
        run(true)
    }

    private fun run(chunked: Boolean) {
        ioThread {
            try {
                checkCancelled()
                val token = appManager.network.gateway
                    .request(apiRoomQiniuToken(), ApiRoomQiniuToken.Response.Data::class).model.qiNiuToken
                if (token.isEmpty()) throw IOException("no qiniu upload token")
                checkCancelled()
                val key = if (chunked) uploadInBlocks(token) else uploadForm(token)
                checkCancelled()
                val accessUrl = appManager.network.gateway.request(apiRoomQiniuAccessUrl().apply {
                    model.saveKey = key
                }, ApiRoomQiniuAccessUrl.Response.Data::class).model.accessUrl
                val result = UploadResultVo().apply {
                    url = accessUrl
                    size = file.length()
                }
                mainThread { listener?.onSuccess(result) }
            } catch (e: Exception) {
                Logger2.log(TAG, "upload type $type from $from failed: $e")
                mainThread { listener?.onFailed(e) }
            }
        }
    }

    private fun checkCancelled() {
        if (handler?.isCancelled() == true) {
            throw CancellationHandler.CancellationException()
        }
    }

    private fun progress(done: Long) {
        val total = file.length()
        val percent = if (total <= 0) 100 else (done * 100 / total).toInt()
        mainThread { listener?.onProgress(100, percent) }
    }

    /** One form upload; returns the key Qiniu saved the file under. */
    private fun uploadForm(token: String): String {
        progress(0)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("token", token)
            .addFormDataPart("file", file.name, file.asRequestBody("application/octet-stream".toMediaType()))
            .build()
        val json = post(UPLOAD_HOST, body, null)
        progress(file.length())
        return json.optString("key")
    }

    /** Block upload: each block with mkblk, then mkfile with the blocks' ctx; returns the key. */
    private fun uploadInBlocks(token: String): String {
        val total = file.length()
        val auth = "UpToken $token"
        val contexts = ArrayList<String>()
        var host = UPLOAD_HOST
        RandomAccessFile(file, "r").use { raf ->
            var offset = 0L
            while (offset < total) {
                checkCancelled()
                val length = minOf(BLOCK_SIZE.toLong(), total - offset).toInt()
                val bytes = ByteArray(length)
                raf.seek(offset)
                raf.readFully(bytes)
                val json = post("$host/mkblk/$length",
                    bytes.toRequestBody("application/octet-stream".toMediaType()), auth)
                contexts.add(json.getString("ctx"))
                // Later requests go to the host the block was stored on.
                json.optString("host").takeIf { it.isNotEmpty() }?.let { host = it }
                offset += length
                progress(offset)
            }
        }
        checkCancelled()
        val json = post("$host/mkfile/$total",
            contexts.joinToString(",").toRequestBody("text/plain".toMediaType()), auth)
        return json.optString("key")
    }

    private fun post(url: String, body: okhttp3.RequestBody, auth: String?): JSONObject {
        val request = Request.Builder().url(url).post(body).apply {
            if (auth != null) header("Authorization", auth)
        }.build()
        client.newCall(request).execute().use { response ->
            val text = response.body?.string() ?: ""
            if (!response.isSuccessful) {
                throw IOException("qiniu upload failed: ${response.code} $text")
            }
            return JSONObject(text)
        }
    }
}
