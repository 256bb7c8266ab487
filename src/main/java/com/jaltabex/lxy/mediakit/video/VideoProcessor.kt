/*
 * Screens picked videos and compresses them into app storage before upload.
 * compressVideoInSingleThread starts the work on a background scope with a time limit, and
 * compressVideo first asks needCompressVideo whether compression can be skipped. Compression is
 * skipped when the file already lies in app video or camera storage, or when an MD5 upload check
 * finds it on the server. Otherwise compressVideo picks an output path and hands MediaTransformer
 * a delegate that chooses size and bitrate from the duration and quality flag. filterVideo and
 * filterSmallVideo check duration, size and existence, then run an asynchronous support check;
 * showDialog turns their status codes into messages.
 */
package com.jaltabex.lxy.mediakit.video

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.FileDataSource

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.fileupload.dao.FileUploadCheckDao
import com.jaltabex.lxy.mediakit.R
import com.jaltabex.lxy.mediapick.VideoCompressListener
import com.jaltabex.lxy.player.transformer.MediaTrackUtil
import com.jaltabex.lxy.player.transformer.MediaTransformer
import com.jaltabex.lxy.player.transformer.MediaTransformerCallback
import com.jaltabex.lxy.player.transformer.SimpleMediaTransformerDelegate
import com.jaltabex.lxy.player.transformer.VideoMetaData
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.tk.kernel.core.GLOBAL_IO_SCOPE

import java.io.File
import java.util.UUID

import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import unnamed.FileCopier
import unnamed.Md5Utils
import unnamed.VideoCompressParams

object VideoProcessor {

    /**
     * Status codes passed to VideoFilterListener.filter and read by showDialog; only FILE_OK means
     * the video passed.
     */
    const val FILE_OK = 0
    const val FILE_TOO_LARGE = -1
    const val FILE_TOO_LONG = -2
    const val FILE_TOO_SHORT = -3
    const val FILE_UNSUPPORT = -4
    const val FILE_NOT_EXIT = -5
    const val FILE_SIZE_TOO_LARGE = -6

    /**
     * 1000 * 60 * 15 = 900,000 ms, the limit on the whole compressVideo call.
     */
    private const val SINGLE_MAX_TIME = 1000 * 60 * 15

    /**
     * Target bitrates in bits per second; getVideoBitrate never returns more than the source
     * bitrate.
     */
    const val BITRATE_LOW = 600000 // 600K
    const val BITRATE_MD = 1600000 // 1.6M
    const val BITRATE_HQ = 1600000 * 2 // 3.2M

    @JvmStatic
    fun compressVideoInSingleThread(context: Context, args: VideoCompressParams, forceCompress: Boolean, highQuality: Boolean, listener: VideoCompressListener?) {
        GLOBAL_IO_SCOPE.launch {
            try {
                // 这个方法可以在主线程调用,因为不应该阻塞UI,用另一个线程去执行压缩
                withTimeout(SINGLE_MAX_TIME.toLong()) {
                    compressVideo(context, args, forceCompress, highQuality, object : VideoCompressListener {
                        override fun onCompressPercentChanged(percent: Int) {
                            listener?.onCompressPercentChanged(percent)
                        }

                        override fun onCompressFinished(isSuccess: Boolean, statusCode: Int, desPath: String) {
                            listener?.onCompressFinished(isSuccess, statusCode, desPath)
                        }

                    })
                }
            } catch (e: Throwable) {
                // Any throwable, timeout included, is reported as failure code 2 with an empty
                // output path.
                listener?.onCompressFinished(false, 2, "")
            }
        }
    }

    @OptIn(UnstableApi::class)
    private suspend fun compressVideo(context: Context, args: VideoCompressParams, forceCompress: Boolean, highQuality: Boolean, listener: VideoCompressListener) {
        try {
            val srcPath = args.sourcePath ?: return
            // needCompressVideo can throw when the upload check fails; the catch at the end turns
            // that into failure code 2.
            val checkResult = needCompressVideo(args, forceCompress)
            if (!checkResult.needCompress) {
                // When compression is skipped the source path is returned as the result. Status
                // 100 means the server already has the file, and 0 means the file is already in
                // app storage.
                listener.onCompressFinished(true, if (checkResult.checkExist) {
                    100
                } else {
                    0
                }, srcPath)
                return
            }
            // The video directory is made if needed; if it cannot be written, output goes to the
            // internal camera cache directory instead.
            Global.appManager.fileDir.mkdirSdcardStoragePath()
            val videoStorageFile = File(Global.appManager.fileDir.storageVideoPath)
            if (!videoStorageFile.exists()) {
                videoStorageFile.mkdir()
            }
            val desPath: String
            if (videoStorageFile.canWrite()) {
                // A random UUID with its dashes removed gives a 32-character name, and ".mp4" is
                // added to it.
                val tempFileName = "${UUID.randomUUID()}".replace("-", "")
                desPath = Global.appManager.fileDir.storageVideoPath + File.separator + tempFileName + ".mp4"
            } else {
                with(Global.appManager.fileDir.internalCameraCacheDir) {
                    if (!this.exists()) {
                        this.mkdirs()
                    }
                    val tempFileName = "${UUID.randomUUID()}".replace("-", "") + ".mp4"
                    desPath = File(this, tempFileName).absolutePath
                }
            }
            val mediaItem = MediaItem.fromUri(srcPath)
            // Without readable metadata no size or bitrate can be chosen, so failure code 1 is
            // reported.
            val videoMetaData = MediaTrackUtil.getVideoMeta(context, FileDataSource.Factory(), mediaItem)
            if (videoMetaData != null) {
                MediaTransformer.transform(context, object : SimpleMediaTransformerDelegate() {
                    override val transformerCallback: MediaTransformerCallback
                        get() = object : MediaTransformerCallback {

                            // The listener receives desPath, the output file chosen above.
                            override fun onTransformerSuccess(file: File) {
                                listener.onCompressFinished(true, 0, desPath)
                            }

                            override fun onTransformerError(code: Int) {
                                listener.onCompressFinished(false, code, desPath)
                            }

                            override fun onProgressUpdate(progress: Int) {
                                listener.onCompressPercentChanged(progress)
                            }
                        }

                    override val inputPath: String
                        get() = srcPath

                    // Duration is in ms, and the range 0..120000 includes both ends. Example: a 90
                    // s clip without highQuality gives 544x960 at BITRATE_MD, while a 3 min clip
                    // gives 368x640 at BITRATE_LOW. With highQuality every clip gets 720x1280.
                    override fun resolutionWidth(metaData: VideoMetaData): Int? {
                        return if (highQuality) {
                            720
                        } else {
                            when (metaData.duration) {
                                in 0..120 * 1000L -> 544
                                else -> 368
                            }
                        }
                    }

                    override fun resolutionHeight(metaData: VideoMetaData): Int? {
                        return if (highQuality) {
                            1280
                        } else {
                            when (metaData.duration) {
                                in 0..120 * 1000L -> 960
                                else -> 640
                            }
                        }
                    }

                    override fun getVideoBitrate(metaData: VideoMetaData): Int? {
                        val bitrate = if (highQuality) {
                            BITRATE_HQ
                        } else {
                            when (metaData.duration) {
                                in 0..120 * 1000L -> BITRATE_MD
                                else -> BITRATE_LOW
                            }
                        }
                        // Caps the target at the source rate. Example: a source at 1,000,000 under
                        // BITRATE_MD (1,600,000) is encoded at 1,000,000, so compression never
                        // raises the bitrate.
                        return if (bitrate > metaData.bitrate) metaData.bitrate else bitrate
                    }
                }, File(desPath), videoMetaData)
            } else {
                listener.onCompressFinished(false, 1, desPath)
            }
        } catch (e: Throwable) {
            listener.onCompressFinished(false, 2, "")
        }
    }

    @Throws(Exception::class)
    private fun needCompressVideo(args: VideoCompressParams, forceCompress: Boolean): CompressCheckResult {
        // needCompress and checkExist start false, and each branch below sets the pair that
        // compressVideo reads.
        val result = CompressCheckResult()
        val path = args.sourcePath
        var checkExist = false
        var needCompress = false
        // Unless forceCompress is set, a path under the storage video or camera directory counts
        // as already compressed. With forceCompress the check goes on to the MD5 upload check or
        // straight to compression.
        if ((!forceCompress) && (path!!.startsWith(Global.appManager.fileDir.storageVideoPath) || path.startsWith(Global.appManager.fileDir.storageCameraPath))) {
            // 文件在储存起来的视频目录,表示已经压缩过,不需要再压缩
            needCompress = false
            checkExist = false
        } else if (args.needUploadCheck) {
            val videoFile = File(path)
            val videoMd5 = Md5Utils.md5(videoFile)
            // The check uses the file's MD5, type 2, its length, bizId and isPrivate. checkSync
            // blocks, which is allowed because the caller runs on the IO scope.
            val dao = FileUploadCheckDao(videoMd5, 2, videoFile.length(), args.bizId, false, args.isPrivate, false)
            val checkResult = dao.checkSync()
            if (checkResult == null) {
                throw Exception("check failed")
            } else {
                // A result of type 2 means the server already holds this file, so the upload can
                // reuse it without compressing.
                if (checkResult.type == 2) {
                    // 秒传
                    needCompress = false
                    checkExist = true
                } else {
                    // 不是秒传，需要压缩
                    needCompress = true
                }
            }
        } else {
            // 不需要检测md5
            needCompress = true
        }
        result.needCompress = needCompress
        result.checkExist = checkExist
        return result
    }


    const val TAG = "VideoProcessor"

    /**
     * 视频筛选
     * @param minDuring unit:ms
     * @param maxDuring unit:ms
     */
    @JvmStatic
    fun filterSmallVideo(activity: Activity, mediaItem: com.jaltabex.lxy.mediapick.MediaItem?, minDuring: Long, maxDuring: Long, listener: VideoFilterListener) {
        // Items that are not videos (mimeType other than 1) or that have no local path pass as
        // FILE_OK without any checks.
        if (mediaItem == null || mediaItem.mimeType != 1 || mediaItem.localPath == null) {
            listener.filter(FILE_OK)
            return
        }
        val duration = mediaItem.playLength
        // The checks run in order and the first one that fails sets the code. The upper bound is
        // exclusive: a clip exactly maxDuring long is FILE_TOO_LONG.
        var statusCode = FILE_OK
        //视频时长
        if (duration <= 0) {
            statusCode = FILE_UNSUPPORT
        } else if (duration < minDuring) {
            statusCode = FILE_TOO_SHORT
        } else if (duration >= maxDuring) {
            statusCode = FILE_TOO_LONG
        } else if (!FileCopier.checkFile(mediaItem.localPath)) {
            statusCode = FILE_NOT_EXIT
        }
        if (statusCode != FILE_OK) {
            listener.filter(statusCode)
        } else {
            // The support check is asynchronous. Its result is posted to the UI thread only while
            // the activity is not finishing; otherwise the listener is not called.
            MediaTransformer.checkTransformSupport(activity.applicationContext, File(mediaItem.localPath)) { support ->
                if (!activity.isFinishing) {
                    activity.runOnUiThread {
                        if (support) {
                            listener.filter(FILE_OK)
                        } else {
                            listener.filter(FILE_UNSUPPORT)
                        }
                    }
                }
            }
        }
    }

    /**
     * 视频筛选
     * 时间默认时间不超过301000,大小限制，手机端在200M以内
     */
    @JvmStatic
    fun filterVideo(activity: Activity, mediaItem: com.jaltabex.lxy.mediapick.MediaItem?, listener: VideoFilterListener) {
        // Non-video items and items with no local path pass as FILE_OK without checks, as in
        // filterSmallVideo.
        if (mediaItem == null || mediaItem.mimeType != 1 || mediaItem.localPath == null) {
            listener.filter(FILE_OK)
            return
        }
        val duration = mediaItem.playLength
        // Fixed limits: at least 1000 ms, under 301,000 ms, and at most 200 * 1024 * 1024 =
        // 209,715,200 bytes. Example: a 60 s clip of 250 MB gets FILE_TOO_LARGE.
        var statusCode = FILE_OK
        //视频时长
        if (duration <= 0) {
            statusCode = FILE_UNSUPPORT
        } else if (duration < 1000) {
            statusCode = FILE_TOO_SHORT
        } else if (duration >= 301000) {
            statusCode = FILE_TOO_LONG
        } else if (mediaItem.fileSize > 200 * 1024 * 1024) {
            statusCode = FILE_TOO_LARGE
        } else if (!FileCopier.checkFile(mediaItem.localPath)) {
            statusCode = FILE_NOT_EXIT
        }
        if (statusCode != FILE_OK) {
            listener.filter(statusCode)
        } else {
            // As in filterSmallVideo, the result reaches the listener on the UI thread only if the
            // activity is not finishing.
            MediaTransformer.checkTransformSupport(activity.applicationContext, File(mediaItem.localPath)) { support ->
                if (!activity.isFinishing) {
                    activity.runOnUiThread {
                        if (support) {
                            listener.filter(FILE_OK)
                        } else {
                            listener.filter(FILE_UNSUPPORT)
                        }
                    }
                }
            }
        }
    }

    /**
     * 检测视频是否存在
     */
    @JvmStatic
    fun isVideoExist(path: String?): Boolean {
        // Null or empty paths are false without touching the file system.
        if (path == null || TextUtils.isEmpty(path)) return false
        val file = File(path)
        return file.exists()
    }

    /**
     * 展示选择视频过程中的弹窗
     */
    @JvmStatic
    fun showDialog(activity: Activity, status: Int) {
        val dialog = MaterialDialogBuilder(activity)
        // The default message covers any status not listed below, FILE_TOO_LARGE included.
        var resId = R.string.video_filter_large
        when(status) {
            FILE_SIZE_TOO_LARGE -> resId = R.string.video_filter_size_too_large
            FILE_UNSUPPORT -> resId = R.string.video_filter_unsupport
            FILE_TOO_SHORT -> resId = R.string.video_filter_short
            FILE_TOO_LONG -> resId = R.string.video_filter_long
            FILE_NOT_EXIT -> resId = R.string.video_filter_not_exit
        }
        // The dialog has only a confirm button, and its text comes from the uikit resources.
        dialog.content(resId).positiveText(com.jaltabex.lxy.uikit.R.string.alert_dialog_ok).build().show()
    }
}
