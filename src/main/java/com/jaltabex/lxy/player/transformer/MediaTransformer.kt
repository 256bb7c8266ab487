/*
 * Converts one video file into an H.264/AAC output with Media3 Transformer, applying optional
 * clipping, resizing, frame-rate reduction, audio resampling and bitrate settings taken from a
 * MediaTransformerDelegate. transform checks the input, builds the MediaItem and reads or reuses
 * the video metadata on GLOBAL_IO_SCOPE, then switches to the main thread to build the Transformer
 * and start the export. Every outcome and progress value goes through one main-looper Handler as a
 * message code, so the delegate's callback always runs on the main thread. checkTransformSupport
 * reports only whether metadata can be read from a file.
 */
package com.jaltabex.lxy.player.transformer

import android.content.Context
import android.media.MediaCodecInfo
import android.os.Handler
import android.os.Looper
import androidx.annotation.OptIn
import androidx.annotation.WorkerThread
import androidx.media3.common.Effect
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.SonicAudioProcessor
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.FileDataSource
import androidx.media3.effect.FrameDropEffect
import androidx.media3.effect.LanczosResample
import androidx.media3.transformer.Codec
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.media3.transformer.EncoderUtil
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import com.google.common.collect.ImmutableList
import com.jaltabex.tk.kernel.core.GLOBAL_IO_SCOPE
import com.jaltabex.tk.kernel.core.mainThread
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object MediaTransformer {
    private const val TAG = "MediaTransformer"

    /**
     * Codes passed to onTransformerError; ERROR_CODE_MEDIA_NOT_FOUND is also the fallback when an
     * error message carries no Int in obj.
     */
    const val ERROR_CODE_MEDIA_NOT_FOUND = -1
    const val ERROR_VIDEO_NOT_SUPPORT = -2
    const val ERROR_CODE_TRANSFORM = -3


    /**
     * Message what values handled by the Handler built in transform.
     */
    private const val MESSAGE_UPDATE_PROGRESS = 10001
    private const val MESSAGE_TRANSFORM_START = 10002
    private const val MESSAGE_TRANSFORM_SUCCESS = 10003
    private const val MESSAGE_TRANSFORM_ERROR = 10004


    /**
     * Wraps the single edited item in a one-item sequence; audio processors and video effects come
     * from the delegate, and HDR is kept.
     */
    @UnstableApi
    internal fun createEditedComposition(
        mediaItem: MediaItem,
        delegate: MediaTransformerDelegate,
        videoMetaData: VideoMetaData
    ): Composition {
        val audioEffects = createAudioProcessors(delegate)
        val videoEffects = createVideoEffects(delegate, videoMetaData)
        val editedMediaItem = EditedMediaItem.Builder(mediaItem)
            .setEffects(Effects(audioEffects, videoEffects))
            .build()
        val sequence = EditedMediaItemSequence.Builder(editedMediaItem).build()
        return Composition.Builder(sequence).setHdrMode(Composition.HDR_MODE_KEEP_HDR).build()
    }

    /**
     * The Transformer is bound to the main looper, so its listener fires there and start and
     * getProgress must be called there too, which transform does inside
     * withContext(Dispatchers.Main).
     */
    @UnstableApi
    internal fun createTransformer(
        context: Context, delegate: MediaTransformerDelegate, videoMetaData: VideoMetaData,
        listener: Transformer.Listener
    ): Transformer {
        return Transformer
            .Builder(context)
            .addListener(listener)
            .setAudioMimeType(MimeTypes.AUDIO_AAC)
            .setVideoMimeType(MimeTypes.VIDEO_H264)
            .setPortraitEncodingEnabled(true)
            .setEncoderFactory(
                createEncoderFactory(context, delegate, videoMetaData)
            ).setLooper(Looper.getMainLooper())
            .build()
    }

    @OptIn(UnstableApi::class)
    private fun createEncoderFactory(
        context: Context, delegate: MediaTransformerDelegate, videoMetaData: VideoMetaData
    ): Codec.EncoderFactory {
        val builder = DefaultEncoderFactory
            .Builder(context)
            .setEnableFallback(true)
        // Reorders the encoders supported for the requested MIME type: the comparator returns -1
        // when only o1 is hardware accelerated, so hardware encoders come first. A null info
        // counts as software, and since sortedWith is stable, encoders of equal kind keep their
        // original order.
        builder.setVideoEncoderSelector {
            val list = EncoderUtil.getSupportedEncoders(it).toMutableList()
            // 硬件编码器优先
            val selectedList: ImmutableList<MediaCodecInfo> = ImmutableList.copyOf(list.sortedWith { o1, o2 ->
                val o1Hardware = o1?.let { info -> EncoderUtil.isHardwareAccelerated(info, it) }
                val o2Hardware = o2?.let { info -> EncoderUtil.isHardwareAccelerated(info, it) }
                val o2Flag = if (o2Hardware == true) 1 else 0
                val o1Flag = if (o1Hardware == true) 1 else 0
                o2Flag - o1Flag
            })
            selectedList
        }
        // 设置编码参数
        val videoEncoderSettings = VideoEncoderSettings.DEFAULT
            .buildUpon()
            .setiFrameIntervalSeconds(1.0F)

        // A null bitrate leaves the default from VideoEncoderSettings.DEFAULT, while VBR mode and
        // the one-second key-frame interval are always requested.
        val bitrate = delegate.getVideoBitrate(videoMetaData)
        videoEncoderSettings.setBitrateMode(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)

        if (bitrate != null) videoEncoderSettings.setBitrate(bitrate)

        builder.setRequestedVideoEncoderSettings(videoEncoderSettings.build())
        return builder.build()
    }

    /**
     * Builds a plain item with only a URI; a null path gives null.
     */
    private fun createMediaItem(path: String?): MediaItem? {
        return path?.run {
            MediaItem.Builder().apply {
                setUri(path)
            }.build()
        }
    }

    /**
     * Returns null when the delegate has no inputPath, which transform reports as
     * ERROR_CODE_MEDIA_NOT_FOUND. When clipper is set, its first and last values become the clip
     * start and end in milliseconds.
     */
    private fun createMediaItem(delegate: MediaTransformerDelegate): MediaItem? {
        return delegate.inputPath?.run {
            MediaItem.Builder().apply {
                setUri(this@run)
                delegate.clipper?.apply {
                    setClippingConfiguration(
                        MediaItem.ClippingConfiguration.Builder()
                            .setStartPositionMs(first)
                            .setEndPositionMs(last)
                            .build()
                    )
                }
            }.build()
        }
    }

    @OptIn(UnstableApi::class)
    private fun createVideoEffects(
        delegate: MediaTransformerDelegate, videoMetaData: VideoMetaData
    ): ImmutableList<Effect> {
        val effects: ImmutableList.Builder<Effect> = ImmutableList.builder()
        // -1 marks a missing dimension; resizing is added only when both width and height are
        // given.
        val videoWidth = delegate.resolutionWidth(videoMetaData) ?: -1
        val videoHeight = delegate.resolutionHeight(videoMetaData) ?: -1

        // 调整分辨率
        if (videoWidth != -1 && videoHeight != -1) {
            effects.add(LanczosResample.scaleToFitWithFlexibleOrientation(videoWidth, videoHeight))
        }

        val videoFrameRate = delegate.getFrameRate(videoMetaData)
        // Frames are dropped only when the source is faster than the target, e.g. source 60 and
        // target 30 adds the effect, while source 24 and target 30 leaves the rate unchanged.
        if (videoMetaData.frameRate > videoFrameRate) {
            // 降低帧数
            effects.add(FrameDropEffect.createDefaultFrameDropEffect(videoFrameRate))
        }

        return effects.build()
    }

    @OptIn(UnstableApi::class)
    private fun createAudioProcessors(delegate: MediaTransformerDelegate): ImmutableList<AudioProcessor> {
        val audioEffects: ImmutableList.Builder<AudioProcessor> = ImmutableList.builder()
        // Resampling is added only for a rate that is present and not Format.NO_VALUE; the value
        // is truncated by toInt.
        delegate.audioSampleRateHz?.apply {
            val sampleRateHz = this.toInt()
            if (sampleRateHz != Format.NO_VALUE) {
                audioEffects.add(SonicAudioProcessor().apply { setOutputSampleRateHz(sampleRateHz) })
            }
        }
        return audioEffects.build()
    }


    internal fun sendErrorCode(handler: Handler, errorCode: Int) {
        // The code is boxed into obj, where the Handler reads it back with as? Int.
        handler.sendMessage(handler.obtainMessage(MESSAGE_TRANSFORM_ERROR, errorCode))
    }

    @OptIn(UnstableApi::class)
    fun checkTransformSupport(
        context: Context,
        targetFile: File,
        callback: MediaTransformerSupportCheckCallback
    ) {
        // Metadata is read on the IO scope; the result reaches the callback on the main thread.
        // Readable metadata means true, otherwise false.
        GLOBAL_IO_SCOPE.launch {
            val mediaItem = createMediaItem(targetFile.absolutePath) ?: run {
                mainThread { callback.onCheckResult(false) }
                return@launch
            }
            val metaData =
                MediaTrackUtil.getVideoMeta(context, FileDataSource.Factory(), mediaItem)
            mainThread {
                callback.onCheckResult(metaData != null)
            }
        }
    }

    @OptIn(UnstableApi::class)
    @WorkerThread
    fun transform(
        context: Context,
        delegate: MediaTransformerDelegate,
        targetFile: File,
        preloadVideoMeta: VideoMetaData? = null
    ) {
        // The callback is read once here, so changing delegate.transformerCallback later does not
        // affect this export.
        val callback = delegate.transformerCallback
        val file: File? = delegate.inputPath?.run { File(this) }
        // Runs every message on the main thread and maps each code to one callback method; unknown
        // codes are consumed silently.
        val handler = Handler(Looper.getMainLooper()) {
            when (it.what) {
                MESSAGE_UPDATE_PROGRESS -> callback?.onProgressUpdate(it.arg1)
                MESSAGE_TRANSFORM_START -> callback?.onTransformerStart()
                MESSAGE_TRANSFORM_SUCCESS -> callback?.onTransformerSuccess(targetFile)
                MESSAGE_TRANSFORM_ERROR -> callback?.onTransformerError(it.obj as? Int ?: ERROR_CODE_MEDIA_NOT_FOUND)
            }
            return@Handler true
        }
        // A missing file fails fast before any coroutine starts; a null inputPath skips this check
        // and fails later in createMediaItem.
        if (file != null && file.exists().not()) {
            sendErrorCode(handler, ERROR_CODE_MEDIA_NOT_FOUND)
            return
        }
        GLOBAL_IO_SCOPE.launch {
            try {
                val mediaItem = createMediaItem(delegate) ?: run {
                    sendErrorCode(handler, ERROR_CODE_MEDIA_NOT_FOUND)
                    return@launch
                }
                // Start is reported before metadata is read, so onTransformerError can still
                // follow onTransformerStart.
                handler.sendEmptyMessage(MESSAGE_TRANSFORM_START)
                // preloadVideoMeta, when given, skips reading the file again.
                val videoMetaData = preloadVideoMeta
                    ?: MediaTrackUtil.getVideoMeta(context, FileDataSource.Factory(), mediaItem)
                if (videoMetaData == null) {
                    sendErrorCode(handler, ERROR_VIDEO_NOT_SUPPORT)
                    return@launch
                }
                // Assigned only after start, inside the same main-thread block; listener callbacks
                // are posted to that looper, so they run after the assignment and see the
                // instance.
                var transformer: Transformer? = null
                val listener = object : Transformer.Listener {
                    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                        handler.sendEmptyMessage(MESSAGE_TRANSFORM_SUCCESS)
                        transformer?.cancel()
                    }

                    override fun onError(
                        composition: Composition,
                        exportResult: ExportResult,
                        exportException: ExportException
                    ) {
                        exportException.printStackTrace()
                        sendErrorCode(handler, ERROR_CODE_TRANSFORM)
                        transformer?.cancel()
                    }
                }
                // Both the Transformer and the polling runnable run on the main looper.
                withContext(Dispatchers.Main) {
                    val instance =
                        createTransformer(context, delegate, videoMetaData, listener)
                    instance.start(
                        createEditedComposition(mediaItem, delegate, videoMetaData),
                        targetFile.absolutePath
                    )
                    transformer = instance
                    val progressHolder = ProgressHolder()
                    // Polls progress every 200 ms; removeMessages drops an undelivered update so
                    // only the newest value is queued. Polling continues while getProgress returns
                    // a state other than 0, the Media3 value for no running export, so it ends
                    // after completion, error or cancel.
                    handler.post(object : Runnable {
                        override fun run() {
                            val progressState =
                                transformer?.getProgress(progressHolder)
                            handler.removeMessages(MESSAGE_UPDATE_PROGRESS)
                            val msg = handler.obtainMessage()
                            msg.what = MESSAGE_UPDATE_PROGRESS
                            // When progress is unavailable, getProgress leaves progressHolder
                            // unchanged, so the last known value is sent again.
                            msg.arg1 = progressHolder.progress
                            handler.sendMessage(msg)
                            if (progressState == null || progressState != 0) {
                                handler.postDelayed(this, 200)
                            }
                        }
                    })
                }

            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                // This message has no obj, so the callback receives ERROR_CODE_MEDIA_NOT_FOUND
                // rather than ERROR_CODE_TRANSFORM.
                handler.sendEmptyMessage(MESSAGE_TRANSFORM_ERROR)
            }

        }
    }
}
