/*
 * Exports a media item to a file with the Media3 Transformer and reports start, progress, success
 * and errors to the delegate's download callback on the main thread. saveToFile does the work off
 * the main thread: it reads the media item and probes its video metadata, then switches to the
 * main thread to build and start a Transformer. The export draws the delegate's watermark, if any,
 * and upscales videos narrower than the delegate's minimum width. Every outcome becomes a Message
 * on one main-looper Handler, and that Handler calls the callback.
 */
package com.jaltabex.lxy.player.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.OptIn
import androidx.annotation.WorkerThread
import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Clock
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.effect.DrawableOverlay
import androidx.media3.effect.LanczosResample
import androidx.media3.effect.OverlayEffect
import androidx.media3.effect.StaticOverlaySettings
import androidx.media3.effect.TextureOverlay
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.transformer.Codec
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultDecoderFactory
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.media3.transformer.EncoderUtil
import androidx.media3.transformer.ExoPlayerAssetLoader
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import com.google.common.collect.ImmutableList
import com.jaltabex.lxy.player.transformer.MediaTrackUtil
import com.jaltabex.lxy.player.transformer.VideoMetaData
import com.jaltabex.tk.kernel.core.GLOBAL_IO_SCOPE
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no mutable state: each saveToFile call builds its own Handler, listener and Transformer,
 * so two exports never share progress or callbacks.
 */
object MediaTransformerDownloader {

    private const val TAG = "MediaTransformerDownloader"

    /**
     * These private message codes are used only by the Handler built in saveToFile, and each one
     * maps to one callback method.
     */
    private const val MESSAGE_UPDATE_PROGRESS = 10001

    private const val MESSAGE_TRANSFORM_START = 10002

    private const val MESSAGE_TRANSFORM_SUCCESS = 10003

    private const val MESSAGE_TRANSFORM_ERROR = 10004

    /**
     * Error codes are sent to onDownloadError as the Message obj; a message that carries no Int
     * obj is reported as ERROR_CODE_MEDIA_NOT_FOUND.
     */
    const val ERROR_CODE_MEDIA_NOT_FOUND = -1

    const val ERROR_VIDEO_NOT_SUPPORT = -2

    const val ERROR_CODE_TRANSFORM = -3

    @OptIn(UnstableApi::class)
    private fun createEncoderFactory(
        context: Context,
        delegate: MediaItemDownloadDelegate,
        videoMetaData: VideoMetaData
    ): Codec.EncoderFactory {
        return DefaultEncoderFactory.Builder(context).apply {
            // With fallback enabled, the factory may change the requested output format to one the
            // selected encoder supports, rather than failing.
            setEnableFallback(true)
            // Prefer hardware-accelerated encoders
            setVideoEncoderSelector { mimeType ->
                val items = EncoderUtil.getSupportedEncoders(mimeType)
                val mutableItems = items.toMutableList()
                // Hardware encoders are moved ahead of software ones. The sort is stable, so the
                // order inside each group is kept: [soft A, hw B, soft C] becomes [B, A, C].
                mutableItems.sortWith(
                    Comparator { item1, item2 ->
                        val isH3D1 =
                            if (item1 != null && EncoderUtil.isHardwareAccelerated(item1, mimeType)) 1 else 0
                        val isH3D2 =
                            if (item2 != null && EncoderUtil.isHardwareAccelerated(item2, mimeType)) 1 else 0
                        // For hardware item1 and software item2, this gives 0 - 1 = -1, so item1
                        // sorts first; equal kinds give 0.
                        isH3D2 - isH3D1
                    }
                )
                ImmutableList.copyOf(mutableItems)
            }
        }
            .build()
    }

    private fun getDataSourceFactory(
        context: Context,
        factory: DataSource.Factory?
    ): MediaSource.Factory {
        // If the delegate supplies no DataSource.Factory, the export reads through a
        // DefaultDataSource.Factory.
        return DefaultMediaSourceFactory(context)
            .setDataSourceFactory(factory ?: DefaultDataSource.Factory(context))
    }

    @UnstableApi
    fun createTransformer(
        context: Context,
        delegate: MediaItemDownloadDelegate,
        videoMetaData: VideoMetaData,
        listener: Transformer.Listener
    ): Transformer {
        // Builds a Transformer that reads the media through the delegate's data source, decodes
        // with default decoders and encodes with the hardware-first factory.
        return Transformer.Builder(context)
            .apply {
                addListener(listener)
                setEncoderFactory(
                    createEncoderFactory(
                        context,
                        delegate,
                        videoMetaData
                    )
                )
                setAssetLoaderFactory(
                    ExoPlayerAssetLoader.Factory(
                        context,
                        DefaultDecoderFactory.Builder(context).build(),
                        Clock.DEFAULT,
                        getDataSourceFactory(
                            context,
                            delegate.getDataSourceFactory(context)
                        )
                    )
                )
                // The listener is called on the main looper. The Transformer must also be built
                // and started there, so saveToFile calls this inside Dispatchers.Main.
                setLooper(Looper.getMainLooper())
            }
            .build()
    }

    @OptIn(UnstableApi::class)
    private fun createOverlayEffect(
        delegate: MediaItemDownloadDelegate,
        videoWidth: Int,
        videoHeight: Int
    ): OverlayEffect? {
        // With no watermark drawable there is no overlay, and createVideoEffects adds none.
        val barDrawable = delegate.waterMark ?: return null
        val effects = ImmutableList.Builder<TextureOverlay>()
        // Float math: with a 1000 px wide video and a 200 px wide drawable, scale = 4 * 1000 / 25
        // / 200 = 0.8.
        val scale =
            4f * videoWidth / 25 / barDrawable.intrinsicWidth
        val overlaySettings = StaticOverlaySettings.Builder()
            .setScale(
                scale,
                scale
            )
            .setOverlayFrameAnchor(-1f, -1f)
            .setBackgroundFrameAnchor(
                -0.92f,
                -(1f - 2f * videoWidth / 3 / 25 / videoHeight * 2)
            )
            .build()
        // The drawable is drawn at its full intrinsic size, so its bounds must be set before the
        // overlay is created.
        barDrawable.setBounds(
            0,
            0,
            barDrawable.intrinsicWidth,
            barDrawable.intrinsicHeight
        )

        val barOverlay = DrawableOverlay.createStaticDrawableOverlay(
            barDrawable,
            overlaySettings
        )
        effects.add(barOverlay)
        return OverlayEffect(effects.build())
    }

    @OptIn(UnstableApi::class)
    private fun createVideoEffects(
        delegate: MediaItemDownloadDelegate,
        videoMetaData: VideoMetaData
    ): ImmutableList<Effect> {
        // Effects apply in list order, so the watermark is drawn at the source resolution before
        // any upscaling.
        val effects = ImmutableList.Builder<Effect>()
        // overlay
        val overlayEffect =
            createOverlayEffect(delegate, videoMetaData.width, videoMetaData.height)
        if (overlayEffect != null) {
            effects.add(overlayEffect)
        }
        // Only videos narrower than minWidth are resampled. The height keeps the aspect ratio with
        // integer division: with minWidth 720, a 480x270 video becomes 720x405.
        if (videoMetaData.width < delegate.minWidth()) {
            val minWidth = delegate.minWidth()
            effects.add(
                LanczosResample.scaleToFitWithFlexibleOrientation(
                    minWidth,
                    minWidth * videoMetaData.height / videoMetaData.width
                )
            )
        }
        return effects.build()
    }

    @UnstableApi
    fun createEditedComposition(
        mediaItem: MediaItem,
        delegate: MediaItemDownloadDelegate,
        videoMetaData: VideoMetaData
    ): Composition {
        // Builds a one-item sequence that has no audio effects and only the video effects above.
        val sequence = EditedMediaItemSequence.Builder(
            EditedMediaItem.Builder(mediaItem)
                .apply {
                    setEffects(Effects(ImmutableList.of(), createVideoEffects(delegate, videoMetaData)))
                }
                .build()
        ).build()
        return Composition.Builder(sequence).build()
    }

    fun sendErrorCode(handler: Handler, errorCode: Int) {
        // The Int is boxed into Message.obj, which the Handler in saveToFile reads back with a
        // safe cast.
        handler.sendMessage(handler.obtainMessage(MESSAGE_TRANSFORM_ERROR, errorCode))
    }

    @OptIn(UnstableApi::class)
    @WorkerThread
    fun saveToFile(
        context: Context,
        delegate: MediaItemDownloadDelegate,
        targetFile: File
    ) {
        val downloadCallback = delegate.downloadCallback
        // All callback calls run here on the main thread. Returning true marks each message as
        // handled.
        val handler = Handler(Looper.getMainLooper()) {
            when (it.what) {
                MESSAGE_UPDATE_PROGRESS -> {
                    downloadCallback?.onProgressUpdate(it.arg1)
                }

                MESSAGE_TRANSFORM_START -> {
                    downloadCallback?.onDownloadStart()
                }

                MESSAGE_TRANSFORM_SUCCESS -> {
                    downloadCallback?.onDownloadSuccess(targetFile)
                }

                MESSAGE_TRANSFORM_ERROR -> {
                    // An error message with no Int obj, such as the one from the catch block
                    // below, reports ERROR_CODE_MEDIA_NOT_FOUND.
                    downloadCallback?.onDownloadError(it.obj as? Int ?: ERROR_CODE_MEDIA_NOT_FOUND)
                }
            }
            true
        }
        // Reading the media item and probing its metadata happen on the IO scope; only the
        // Transformer work moves to Main.
        GLOBAL_IO_SCOPE.launch {
            try {
                val mediaItem = delegate.downloadMediaItem
                if (mediaItem == null) {
                    sendErrorCode(handler, ERROR_CODE_MEDIA_NOT_FOUND)
                    return@launch
                }
                // Start is sent before probing, so an ERROR_VIDEO_NOT_SUPPORT report always comes
                // after onDownloadStart.
                handler.sendEmptyMessage(MESSAGE_TRANSFORM_START)
                val videoMetaData = MediaTrackUtil.getVideoMeta(
                    context,
                    delegate.getDataSourceFactory(context),
                    mediaItem
                )
                if (videoMetaData == null) {
                    sendErrorCode(handler, ERROR_VIDEO_NOT_SUPPORT)
                    return@launch
                }
                // The listener captures this var. It is assigned on Main right after start, and
                // listener calls reach the main looper only after that block ends, so here it is
                // already set.
                var transformer: Transformer? = null
                val listener = object : Transformer.Listener {
                    override fun onCompleted(
                        composition: Composition,
                        exportResult: ExportResult
                    ) {
                        handler.sendEmptyMessage(MESSAGE_TRANSFORM_SUCCESS)
                        transformer?.cancel()
                    }

                    override fun onError(
                        composition: Composition,
                        exportResult: ExportResult,
                        exportException: ExportException
                    ) {
                        exportException.printStackTrace()
                        sendErrorCode(handler,
                            ERROR_CODE_TRANSFORM
                        )
                        transformer?.cancel()
                    }
                }
                // Creation, start and progress polling all run on the main looper that the
                // Transformer was given.
                withContext(Dispatchers.Main) {
                    val newTransformer =
                        createTransformer(
                            context,
                            delegate,
                            videoMetaData,
                            listener
                        )
                    newTransformer.start(
                        createEditedComposition(
                            mediaItem,
                            delegate,
                            videoMetaData
                        ), targetFile.absolutePath
                    )
                    transformer = newTransformer
                    val progressHolder = ProgressHolder()
                    // Polls export progress until the transformer is no longer running
                    val task = object : Runnable {
                        override fun run() {
                            val state = transformer?.getProgress(progressHolder)
                            // Removing pending progress messages stops stale values from queuing
                            // up when the main thread is busy.
                            handler.removeMessages(MESSAGE_UPDATE_PROGRESS)
                            val message = handler.obtainMessage(MESSAGE_UPDATE_PROGRESS)
                            // progressHolder is only updated while progress is available;
                            // otherwise the last value is sent again, starting at 0.
                            message.arg1 = progressHolder.progress
                            handler.sendMessage(message)
                            // Polling repeats every 200 ms until getProgress reports that no
                            // export is running, which happens after completion, an error or a
                            // cancel.
                            if (state == null || state != Transformer.PROGRESS_STATE_NOT_STARTED) {
                                handler.postDelayed(this, 200)
                            }
                        }
                    }
                    handler.post(task)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Any exception on the IO path, including one from Transformer creation or start,
                // reaches the callback as ERROR_CODE_MEDIA_NOT_FOUND.
                handler.sendEmptyMessage(MESSAGE_TRANSFORM_ERROR)
            }
        }
    }
}
