/*
 * Wraps three AI portrait operations as suspend calls that run on the IO dispatcher. Two of them
 * build a request with genAiPics or apiAiPortraitSave, send it through the app gateway inside
 * ioGet and read the model from the result; one returns the whole generated data, the other only
 * its portraitId. The upload turns ImageUploader's callbacks into a single suspending result. The
 * three calls share no state and need no order among them.
 */
package com.jaltabex.lxy.ai.workshop

import com.jaltabex.lxy.api.ai.apiAiPortraitSave
import com.jaltabex.lxy.api.ai.genAiPics
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.ApiAiPortraitGen
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.ApiAiPortraitSave
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.fileupload.dao.UploadResultVo
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.ImageUploader
import kotlin.coroutines.resumeWithException

object AiPickerPhotoUtil {

    suspend fun generateAiPhoto(
        tempId: String,
        portraitId: String,
        sex: Int,
    ): ApiAiPortraitGen.Response.Data {
        // The gateway request runs off the caller's thread, and the caller resumes with the model
        // once ioGet returns.
        return withContext(Dispatchers.IO) {
            getAppManager().network.gateway.let { gateway ->
                val api =
                    genAiPics(tempId, portraitId, sex)
                ioGet {
                    gateway.request(api, ApiAiPortraitGen.Response.Data::class)
                }.model
            }
        }
    }

    suspend fun savaAvatar(
        avatarUrl: String,
        isMale: Boolean?,
    ): String {
        return withContext(Dispatchers.IO) {
            getAppManager().network.gateway.let { gateway ->
                val api =
                    apiAiPortraitSave(avatarUrl, isMale)
                ioGet {
                    gateway.request(api, ApiAiPortraitSave.Response.Data::class)
                }.model
            }.portraitId
        }
    }

    suspend fun uploadAiAvatar(
        filePath: String,
    ): String {
        var imgUrl: String? = null
        withContext(Dispatchers.IO) {
            try {
                // Suspends until the uploader reports back: onFailed resumes by throwing, which
                // the catch below turns into an empty string, and onSuccess resumes with the first
                // uploaded item's url.
                imgUrl = suspendCancellableCoroutine<String> {
                    val listener = object : ImageUploader.UploadCallback {
                        override fun onFailed(ex: Exception) {
                            it.resumeWithException(ex)
                        }

                        override fun onItemSuccess(vo: UploadResultVo) {

                        }

                        override fun onProgress(percent: Int, byteCount: Int) {

                        }

                        override fun onSuccess(vos: java.util.ArrayList<UploadResultVo>) {
                            // Only one path is passed to the uploader, so the first result item is
                            // taken as its url.
                            it.resumeWith(Result.success(vos[0].url))
                        }

                    }
                    val uploader = ImageUploader(
                        mutableListOf(filePath),
                        listener,
                        false,
                        0,
                        null,
                    )
                    uploader.setMode(4)
                    uploader.start()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                imgUrl = ""
            }
        }
        // When the upload fails, callers get an empty string here rather than null.
        return imgUrl ?: ""
    }
}
