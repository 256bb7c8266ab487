/*
 * Publishes a story: video media may be compressed and get a first-frame thumbnail, then the
 * thumbnails or image files are uploaded, then the video files are uploaded for type 2 stories,
 * and finally the story is posted to the gateway with the returned URLs. Control passes through
 * chained callbacks (publish, uploadImage, uploadVideo for type 2 only, postFeed), and each
 * failure path calls callback.onResult(false). Media entries are changed in place: url and
 * videoUrl first hold local paths and are then overwritten with remote URLs. The shared
 * compressVideo flag decides how stage progress maps onto one 0–100 scale.
 */
package com.jaltabex.lxy.story.publish

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryPost
import com.jaltabex.lxy.api.generate.all.api.bff.story.Story
import com.jaltabex.lxy.api.story.apiStoryPost
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.fileupload.dao.UploadResultVo
import com.jaltabex.lxy.mediapick.VideoCompressListener
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.jvm.CodesException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import unnamed.ImageUploader
import unnamed.JsonUtils2
import unnamed.Logger2

object StoryPublishManager {

    /**
     * Written in publish from the dynamic config for each type 1 media, so the last video read
     * sets it, and it keeps its value between calls because this is a singleton. The progress
     * callbacks read it: with the flag on, compression covers 0–40, thumbnail upload 40–50 and
     * video upload 50–90; with it off, thumbnail upload covers 0–10 and video upload 10–90.
     */
    private var compressVideo = false

    private fun uploadImage(story: Story, callback: PublishCallBack) {
        val uploadCallback = object : ImageUploader.UploadCallback {
            override fun onSuccess(vos: ArrayList<UploadResultVo>) {
                Logger2.log("QiniuMultiFileUploader", "uploadImage,onSuccess:${JsonUtils2.toJson(vos)}")
                // An empty result list counts as a failure, the same as onFailed.
                if (vos.size > 0) {
                    // story type 2: the video itself is uploaded after its thumbnail
                    if (story.type == 2) {
                        // Results are matched to mediaList by position, so this relies on the
                        // uploader returning them in the order of the path list built below. url
                        // becomes the remote URL, and width and height are stored as strings.
                        vos.forEachIndexed { index, uploadResultVo ->
                            story.mediaList?.get(index)?.apply {
                                url = uploadResultVo.url
                                width = uploadResultVo.width.toString()
                                height = uploadResultVo.height.toString()
                            }
                        }
                        uploadVideo(story, callback)
                    } else {
                        vos.forEachIndexed { index, uploadResultVo ->
                            story.mediaList?.get(index)?.apply {
                                url = uploadResultVo.url
                                width = uploadResultVo.width.toString()
                                height = uploadResultVo.height.toString()
                            }
                        }
                        postFeed(story, callback)
                    }
                } else {
                    callback.onResult(false)
                }
            }

            override fun onFailed(ex: Exception) {
                callback.onResult(false)
            }

            override fun onItemSuccess(vo: UploadResultVo) {
            }

            override fun onProgress(percent: Int, byteCount: Int) {
                Logger2.log(TAG, "uploadImage percent $percent..")
                if (story.type == 2) {
                    if (compressVideo) {
                        // The thumbnail stage sits after compression: a percent of 60 gives 6 + 40
                        // = 46.
                        callback.onProgress((percent * 0.1 + 0.4 * 100).toInt())
                    } else {
                        callback.onProgress((percent * 0.1).toInt())
                    }
                } else {
                    // Non-video stories have no later upload stage, so this upload covers 0–80,
                    // and 50% reports 40.
                    callback.onProgress((percent * 0.8).toInt())
                }
            }

        }
        // Every media url is sent, including an empty string when thumbnail extraction failed. For
        // videos this is the thumbnail path set in publish.
        val path = arrayListOf<String>()
        story.mediaList?.forEach { media ->
            path.add(media.url)
        }
        Logger2.log(TAG, "uploadImage path:${JsonUtils2.toJson(path)}")
        uploadImp(
            imageFilePaths = path,
            needCompress = true,
            subDir = 0,
            callback = uploadCallback,
            compressListener = null,
        )
    }

    /**
     * Builds and starts an ImageUploader with upload type 2. Results arrive only through callback,
     * and neither caller keeps the returned uploader.
     */
    private fun uploadImp(
        imageFilePaths: List<String?>,
        needCompress: Boolean,
        subDir: Int,
        callback: ImageUploader.UploadCallback,
        compressListener: VideoCompressListener?,
    ): ImageUploader {
        val uploader = ImageUploader(
            imageFilePaths, callback, needCompress, subDir, compressListener
        )
        uploader.setUploadType(2)
        uploader.start()
        return uploader
    }

    private fun uploadVideo(story: Story, callback: PublishCallBack) {
        val uploadCallback = object : ImageUploader.UploadCallback {
            override fun onSuccess(vos: ArrayList<UploadResultVo>) {
                Logger2.log(TAG, "uploadVideo,onSuccess:${JsonUtils2.toJson(vos)}")
                if (vos.size > 0) {
                    // videoPosition moves through vos separately from i. Only the first vos.size
                    // media entries are visited, and each type 1 entry among them takes the next
                    // result URL in order.
                    var videoPosition = 0
                    for (i in vos.indices) {
                        val media = story.mediaList?.get(i)
                        // media type 1 is a video
                        if (media != null && media.type == 1) {
                            if (videoPosition < vos.size) {
                                media.videoUrl = vos[videoPosition++].url
                            }
                        }
                    }
                    postFeed(story, callback)
                } else {
                    callback.onResult(false)
                }
            }

            override fun onFailed(ex: Exception) {
                Logger2.log("QiniuMultiFileUploader", "onFailed $ex")
                callback.onResult(false)
            }

            override fun onItemSuccess(vo: UploadResultVo) {
            }

            override fun onProgress(percent: Int, byteCount: Int) {
                Logger2.log(TAG, "uploadVideo percent $percent..")
                if (compressVideo) {
                    // With compression, 25% gives 50 + 10 = 60.
                    callback.onProgress((50 + percent * 0.4).toInt())
                } else {
                    // Without compression, 50% gives 40 + 10 = 50.
                    callback.onProgress((percent * 0.8 + 0.1 * 100).toInt())
                }
            }
        }
        // Only entries with a non-empty videoUrl are uploaded, without compression, into subDir 2.
        val path = arrayListOf<String?>()
        story.mediaList?.forEach { media ->
            if (!media.videoUrl.isNullOrEmpty()) {
                path.add(media.videoUrl)
            }
        }
        Logger2.log(TAG, "uploadVideo path:${JsonUtils2.toJson(path)}")
        uploadImp(
            imageFilePaths = path,
            needCompress = false,
            subDir = 2,
            callback = uploadCallback,
            compressListener = null,
        )
    }

    fun getVideoThumbnail(path: String): String? {
        try {
            val media = MediaMetadataRetriever()
            // The finally block releases the retriever even when setDataSource throws. Time 0 asks
            // for the frame at the start of the video.
            var bitmap = try {
                media.setDataSource(path)
                media.getFrameAtTime(0)
            } finally {
                media.release()
            }
            val saveFolder = "${
                Global.appManager.fileDir.storagePath
            }${File.separator}"
            // The name comes from the current millis, so each call normally writes a new file, and
            // any existing file with that name is deleted first.
            val thumbnail = "${System.currentTimeMillis()}.thumbnail"
            val savePath = "$saveFolder$thumbnail"
            val saveFile = File(savePath)
            if (saveFile.exists()) {
                saveFile.delete()
            }
            if (bitmap != null) {
                try {
                    val fos = FileOutputStream(saveFile)
                    // Writes the frame as a JPEG at quality 70.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)
                    fos.flush()
                    fos.close()
                } catch (e: IOException) {
                    return null
                }
                return saveFile.absolutePath
            }
        } catch (ex: Throwable) {

        }
        // Any failure, such as a null frame, an unreadable path or a write error, yields null,
        // which publish turns into an empty url.
        return null
    }

    internal fun postFeed(story: Story, callback: PublishCallBack) {
        // Runs on an IO thread so that publish and the upload callbacks can call this from any
        // thread, and the request is awaited inside ioGet.
        ioThread {
            try {
                val gateway = appManager.network.gateway
                // Copies only these fields from the story, and mediaList carries the remote URLs
                // filled in by the upload callbacks.
                val api = apiStoryPost().apply {
                    model.type = story.type
                    model.mediaList = story.mediaList
                    model.location = story.location
                    model.openStatus = story.openStatus
                    model.ext = story.ext
                    model.content = story.content
                    model.topic = story.topic
                    model.publishFrom = story.publishFrom
                }
                val response = ioGet {
                    gateway.request(api, ApiStoryPost.Response.Data::class)
                }
                val ok = response.model
                callback.onResult(true, null, ok.story)
            } catch (e: Throwable) {
                // Only a CodesException passes its message to the caller, and any other error
                // reports failure with a null message.
                val message = if (e is CodesException) {
                    e.message
                } else {
                    null
                }
                callback.onResult(false, message)
            }
        }
    }

    const val TAG = "StoryPublishManager"
    /**
     * Returns once compression has started or the upload has been started, and the outcome arrives
     * later through callback rather than as a return value.
     */
    suspend fun publish(story: Story, callback: PublishCallBack) = ioGet {
        var compressing = false
        story.mediaList?.forEach { media ->
            if (media.type == 1) {
                // A missing config entry counts as disabled.
                compressVideo = appManager.sync.config.dynamicConfig.getDynamicConfig(IDynamicConfig.Type.STORY_VIDEO_COMPRESS)?.isEnable ?: false
                // The length in bytes is converted to MiB, so a 6 291 456-byte file gives 6.0 and
                // is compressed.
                if (compressVideo && File(media.videoUrl).length().toFloat() / 1024f / 1024f > 5) {//视频压缩开关打开，并且视频大小大于5M时才开启视频压缩
                    compressing = true
                    appManager.mediaPick.compressVideo(
                        media.videoUrl, true, false,
                        object : VideoCompressListener {
                            override fun onCompressFinished(
                                isSuccess: Boolean, status: Int, desPath: String?,
                            ) {
                                Logger2.log(TAG, "compress complete!!")
                                // A null or empty output path, or a file that does not exist,
                                // fails the whole publish.
                                if (desPath.isNullOrEmpty() || !File(desPath).exists()) {
                                    callback.onResult(false)
                                } else {
                                    media.videoUrl = desPath
                                    media.url = getVideoThumbnail(media.videoUrl) ?: ""
                                    // The upload starts from this callback because the check after
                                    // the loop skips uploadImage once compressing is set.
                                    uploadImage(story, callback)
                                }
                            }

                            override fun onCompressPercentChanged(percent: Int) {
                                Logger2.log(TAG, "compress percent $percent..")
                                // Compression fills 0–40 of the bar, so 50% reports 20.
                                callback.onProgress((percent * 0.4).toInt())
                            }
                        })
                } else {
                    // Videos that are not compressed get their thumbnail synchronously, so url
                    // holds a local file path before uploadImage reads it.
                    media.url = getVideoThumbnail(media.videoUrl) ?: ""
                }
            }
        }
        // When mediaList is null or empty, nothing is uploaded or posted here and the callback is
        // never invoked.
        if (!compressing && !story.mediaList.isNullOrEmpty()) {
            uploadImage(story, callback)
        }
    }

}
