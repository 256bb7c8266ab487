package com.jaltabex.lxy.fileupload.dao

import com.jaltabex.lxy.api.generate.all.api.media.media.Payload
import com.jaltabex.lxy.api.media.apiMediaCheck
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.appShared
import kotlinx.coroutines.runBlocking
import unnamed.NetworkUtils

/**
 * Asks the media server (/media/check.json) whether a file with this hash is stored already, so
 * that the upload can be skipped (秒传).
 *
 * @param fhash the file's MD5
 * @param fileType the server's file type (2 video)
 * @param fsize the file's size in bytes
 * @param to the uid, group or biz id the file goes to, when there is one
 * @param hd whether an HD copy is wanted (not part of the check)
 * @param isPrivate a private file, kept in the private storage position (fav 1)
 * @param chunked whether the upload would go in parts (not part of the check)
 */
class FileUploadCheckDao(
    val fhash: String,
    val fileType: Int,
    val fsize: Long,
    val to: String?,
    val hd: Boolean,
    val isPrivate: Boolean,
    val chunked: Boolean,
) {

    /** type: TYPE_EXISTS when the server has the file, else TYPE_NOT_EXISTS. */
    class Result(val type: Int, val payload: Payload)

    companion object {
        const val TYPE_NOT_EXISTS = 0
        const val TYPE_EXISTS = 2
    }

    /** Blocks the calling thread; null when the request failed. */
    fun checkSync(): Result? {
        return try {
            val api = apiMediaCheck().apply {
                model.net = NetworkUtils.getNetType(appShared.application) ?: ""
                model.type = fileType
                model.fhash = fhash
                model.fsize = fsize.toInt()
                model.fav = if (isPrivate) 1 else 0
                model.to = to ?: ""
            }
            val payload = runBlocking { appManager.network.gateway.request(api, Payload::class).model }
            Result(if (payload.exists == "1") TYPE_EXISTS else TYPE_NOT_EXISTS, payload)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
