/*
 * Turns a picture into a saved photo wall entry. A bitmap is written to a JPEG file, the file path
 * is uploaded to get a URL, the URL goes into an insert request, and savePhotoWall sends that
 * request and stores the returned entry locally. Each suspend step switches to Dispatchers.IO
 * itself. Failures it handles come back as an empty string or an error message rather than as an
 * exception.
 */
package com.jaltabex.lxy.contacts.personal.backgroundwall

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltabex.lxy.api.generate.all.api.webuic.user.PhotoWall
import com.jaltabex.lxy.api.generate.all.api.webuic.user.PhotoWallInsertRequest
import com.jaltabex.lxy.api.user.ApiPhotoWallInsert
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.fileupload.dao.UploadResultVo
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.FileUploader
import unnamed.ImageUploader

class PreviewPhotoWallViewModel : ViewModel() {
    val liveIsVip = MutableLiveData(false)

    /**
     * Returns an empty string for a null bitmap or an IOException; otherwise returns the crop
     * path, whose old file is deleted first so each call overwrites it.
     */
    suspend fun bitmapToFile(bm: Bitmap?): String {
        if (bm == null) return ""
        var path = ""
        try {
            path = getAppManager().fileDir.imageCropPath
            withContext(Dispatchers.IO) {
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                // use closes the stream even if compress throws.
                BufferedOutputStream(FileOutputStream(file)).use { os ->
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, os)
                    os.flush()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            path = ""
        }
        return path
    }

    fun buildSavePhotoWallRequest(
        recommendId: Long,
        imgUrl: String,
        isFullScreen: Boolean,
        fileSuffix: String,
        isRecommend: Boolean
    ): PhotoWallInsertRequest {
        val request = PhotoWallInsertRequest()
        // Only positive ids are sent, so 0 or a negative id leaves configId unset.
        if (recommendId > 0) {
            request.configId = recommendId
        }
        request.photoUrl = imgUrl
        request.photoSort = 1
        request.sizeType = if (isFullScreen) 1 else 2
        // For example, suffix "PNG" is sent as "png".
        request.fileType = fileSuffix.lowercase()
        request.customize = if (isRecommend) 0 else 1
        return request
    }

    /**
     * Returns an empty string on success and the CodesException message on failure; other
     * exceptions reach the caller.
     */
    suspend fun savePhotoWall(insertRequest: PhotoWallInsertRequest): String {
        var error = ""
        withContext(Dispatchers.IO) {
            try {
                val request: IHttpClient = getAppManager().network.gateway
                val api = ApiPhotoWallInsert()
                api.model.photoWallInsertRequest = insertRequest
                val result = ioGet {
                    request.request(api, PhotoWall::class)
                }
                // Reached only when the request did not throw, so the local list changes only
                // after a successful save.
                PhotoWallHelper.updateDbPhotoWallList(mutableListOf(result.model.parseData()))
            } catch (e: CodesException) {
                error = e.message
            }
        }
        return error
    }

    suspend fun uploadImg(filePath: String): String {
        var imgUrl = ""
        withContext(Dispatchers.IO) {
            try {
                // Bridges the callback upload into a suspension: onSuccess resumes with the first
                // result's URL, and onFailed resumes by throwing, which the catch below turns into
                // an empty URL.
                imgUrl = suspendCancellableCoroutine { cont ->
                    FileUploader.upload(mutableListOf(filePath), false, object :
                        ImageUploader.UploadCallback {
                        override fun onSuccess(data: ArrayList<UploadResultVo>) {
                            cont.resumeWith(Result.success(data[0].url))
                        }

                        override fun onItemSuccess(result: UploadResultVo) {
                        }

                        override fun onFailed(t: Exception) {
                            cont.resumeWith(Result.failure(t))
                        }

                        override fun onProgress(current: Int, total: Int) {
                        }
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
                imgUrl = ""
            }
            // Reported after either outcome: status 0 when a URL was obtained, 1 otherwise.
            getAppManager().monitor.event.onEvent(
                EventId.KX_PHOTO_WALL_PAGE_PERSONAL_UPLOAD_STATUS,
                EventReportType.STATUS,
                mutableMapOf("status" to if (imgUrl.isNotEmpty()) 0 else 1)
            )
        }
        return imgUrl
    }
}
