/*
 * Embeds a media3 ExoPlayer in a Fragment that builds the player lazily on the first start, feeds
 * it the item's media (optionally clipped), and forwards player events to an
 * IInlinePlayerActionCallback. The `playing` and `startPlayOnResume` flags carry play intent
 * across onPause/onResume and pause()/resume(), while bindPlayer only attaches the player to the
 * view while `playing` is true. The view stays transparent until the first frame renders, and
 * onDetach releases the player and drops the callback. Frame capture, speed and position queries
 * all read the current `bindingPlayer` and fall back to defaults when none exists.
 */
package com.jaltabex.lxy.player.inline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import androidx.annotation.FloatRange
import androidx.annotation.OptIn
import androidx.fragment.app.Fragment
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.ui.AspectRatioFrameLayout

import com.jaltabex.lxy.player.databinding.LayoutFragmentPlayerBinding
import com.jaltabex.lxy.player.imp.IAutoDispose
import com.jaltabex.lxy.player.imp.IDataSourceFactoryHolder
import com.jaltabex.lxy.player.imp.IFrameCapture
import com.jaltabex.lxy.player.imp.IPlayerAction
import com.jaltabex.lxy.player.imp.IPlayerConfig
import com.jaltabex.lxy.player.imp.IPlayerItem

import java.io.IOException

import kotlin.math.roundToInt

/**
 * The no-argument constructor is the one Android uses when it recreates a fragment, so after
 * recreation playerItem, holder, config and callback are null until set again.
 */
@OptIn(UnstableApi::class)
open class InlinePlayerFragment : Fragment, IAutoDispose,
    IFrameCapture, IPlayerAction {
    /**
     * Built once by getMediaSourceFactory and reused for every player this fragment creates.
     */
    private var mediaSourceFactory: MediaSource.Factory? = null
    private var holder: IDataSourceFactoryHolder? = null
    var binding: LayoutFragmentPlayerBinding? = null
    /**
     * Play intent rather than the player's real state: startPlay and resumePlay set it, and
     * pausePlay and pause() clear it.
     */
    var playing = false
    var bindingPlayer: ExoPlayer? = null
    var playerItem: IPlayerItem? = null
    var config: IPlayerConfig? = null
    /**
     * onPause copies `playing` into this flag, and pausePlay clears it only when the pause does
     * not come from the lifecycle, so only a user pause keeps playback stopped after onResume.
     */
    var startPlayOnResume = true
    var callback: IInlinePlayerActionCallback? = null
    // 当前倍率(不持久化)
    private var curSpeed: Float = 1f
    
    constructor() : super()
    
    constructor(
        playerItem: IPlayerItem,
        callback: IInlinePlayerActionCallback,
        holder: IDataSourceFactoryHolder,
        config: IPlayerConfig = object : IPlayerConfig {
            // Without an explicit config the player starts muted (volume 0) and zooms the video to
            // fill the view.
            override fun getDefaultVolume(): Float = 0f

            override fun getResizeMode(): Int = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }
    ) : super() {
        this.playerItem = playerItem
        this.callback = callback
        this.holder = holder
        this.config = config
    }

    override fun isAutoDispose(): Boolean = true

    /**
     * Recreates the media source for the given window, for example clipping(1000, 5000) plays only
     * 1 s to 5 s, and does nothing while the fragment has no context.
     */
    override fun clipping(start: Long, end: Long) {
        context?.run { startPlay(this, LongRange(start, end)) }
    }

    override fun getDuration(): Long {
        // Returns -1 when no player exists, and the player's own value (which may be C.TIME_UNSET
        // before the duration is known) otherwise.
        return bindingPlayer?.duration ?: -1
    }

    override fun getPosition(): Long {
        return bindingPlayer?.currentPosition ?: -1
    }

    /**
     * Reports the cached curSpeed instead of querying the player, and 1 when no player exists.
     */
    override fun getSpeed(): Float {
        return if (bindingPlayer == null) {
            1f
        } else {
            curSpeed
        }
    }

    override fun setSpeed(@FloatRange(from = 1.0, fromInclusive = false) speed: Float) {
        // curSpeed is not set here; it changes once the player reports the new parameters through
        // onPlaybackParametersChanged.
        bindingPlayer?.setPlaybackSpeed(speed)
    }

    override fun isPlaying(): Boolean {
        return bindingPlayer?.isPlaying ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LayoutFragmentPlayerBinding.inflate(layoutInflater).let {
            binding = it
            // Resize mode and watermark come from config; the watermark view is shown only when
            // config supplies a drawable.
            it.player?.resizeMode = config?.getResizeMode() ?: AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            it.watermark?.setImageDrawable(config?.getWaterMark())
            it.watermark?.visibility = if (config?.getWaterMark() == null) View.GONE else View.VISIBLE
            return it.root
        }
    }

    override fun onDetach() {
        // 释放播放器
        releasePlayer(bindingPlayer)
        binding?.player?.player = null
        // onRemoved fires before the callback is cleared, so it is the last event the callback
        // receives from this fragment.
        callback?.onRemoved()
        callback = null
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        // Saves the intent before pausePlay(true) clears `playing`, so onResume can restart only
        // if playback was running.
        startPlayOnResume = playing
        pausePlay(true)
    }

    override fun onResume() {
        super.onResume()
        if (startPlayOnResume) {
            context?.let {
                startPlay(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 先隐藏，等到第一帧到来再显示
        binding?.root?.alpha = 0f
    }

    /**
     * With no player, pausePlay() still clears `startPlayOnResume`, so a later onResume will not
     * start playback.
     */
    override fun pause() {
        if (bindingPlayer == null) {
            pausePlay()
        } else {
            startPlayOnResume = false
            playing = false
            bindingPlayer?.pause()
        }
    }

    /**
     * Falls back to bindingPlayer when given null, detaches both listeners before release, and
     * always clears bindingPlayer.
     */
    open fun releasePlayer(player: ExoPlayer?) {
        (player ?: bindingPlayer)?.apply {
            removeListener(playerEventListener)
            removeAnalyticsListener(playerAnalyticsListener)
            release()
        }
        bindingPlayer = null
    }

    /**
     * With no player, this creates one through startPlay; otherwise it only flips the flag and
     * plays without re-binding.
     */
    override fun resume() {
        if (bindingPlayer == null) {
            context?.let { startPlay(it) }
        } else {
            playing = true
            bindingPlayer?.play()
        }
    }

    override fun seekTo(position: Long) {
        bindingPlayer?.seekTo(position)
    }

    private fun buildLoadControl(): LoadControl {
        // Buffers at least 2 s and at most 10 s ahead, starts after 500 ms buffered, and needs 2 s
        // after a rebuffer; time limits win over the byte-size limit.
        return DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                LOAD_CONTROL_MIN_BUFFER_MS,
                LOAD_CONTROL_MAX_BUFFER_MS,
                LOAD_CONTROL_BUFFER_FOR_PLAYBACK_MS,
                LOAD_CONTROL_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
            )
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()
    }

    private fun createPlayer(context: Context): ExoPlayer {
        return ExoPlayer.Builder(context)
            .setLoadControl(buildLoadControl())
            .setMediaSourceFactory(getMediaSourceFactory(context))
            .setRenderersFactory(DefaultRenderersFactory(context))
            .build().apply {
                // 1 and 0 are Player.REPEAT_MODE_ONE and REPEAT_MODE_OFF, so a looping config
                // repeats the single item.
                this.repeatMode = if (config?.isLooping() == true) 1 else 0
                // The false argument means the player does not manage audio focus itself.
                this.setAudioAttributes(AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(), false)
                this.volume = config?.getDefaultVolume() ?: 0f
                // The player never starts on its own; bindPlayer decides when to play based on
                // `playing`.
                this.playWhenReady = false
            }
    }

    /**
     * An explicit range wins over config.clippingMs(), and with no config the item is returned
     * unclipped; a range such as 2000..8000 becomes start 2000 ms, end 8000 ms.
     */
    private fun getMediaItem(clippingRange: LongRange? = null): MediaItem? {
        if (config == null) {
            return playerItem?.mediaItem
        }
        clippingRange?.let {
            return playerItem?.mediaItem?.buildUpon()?.setClippingConfiguration(
                MediaItem.ClippingConfiguration.Builder()
                    .setStartPositionMs(it.first)
                    .setEndPositionMs(it.last).build()
            )?.build()
        } ?: kotlin.run {
            config?.clippingMs()?.let {
                return playerItem?.mediaItem?.buildUpon()?.setClippingConfiguration(
                    MediaItem.ClippingConfiguration.Builder()
                        .setStartPositionMs(it.first)
                        .setEndPositionMs(it.last).build()
                )?.build()
            }
        }
        return playerItem?.mediaItem
    }

    open fun bindPlayer(player: ExoPlayer, clipping: LongRange? = null) {
        // The source is set only on a fresh player or when a new clip is requested, so resuming an
        // existing player keeps its buffered media and position.
        if (player.mediaItemCount == 0 || clipping != null) {
            setMediaSource(player, clipping, config?.playStartPositionMs() ?: 0)
            player.prepare()
        }
        // Removing before adding keeps a single registration of each listener however often the
        // player is re-bound.
        player.removeListener(playerEventListener)
        player.addListener(playerEventListener)
        player.removeAnalyticsListener(playerAnalyticsListener)
        player.addAnalyticsListener(playerAnalyticsListener)
        if (playing) {
            player.playWhenReady = true
            player.play()
            // The view gets the player only while playing, and pausePlay/resumePlay reach the
            // player through this view reference.
            binding?.player?.player = player
        }
    }

    open fun setMediaSource(player: ExoPlayer, clippingRange: LongRange?, startPositionMs: Long) {
        // The start position is taken from config.playStartPositionMs(), or 0 without a config.
        val startMs = config?.playStartPositionMs() ?: 0
        context?.let { c ->
            getMediaItem(clippingRange)?.let { item ->
                player.setMediaSource(getMediaSourceFactory(c).createMediaSource(item),startMs)
            }
        }
    }

    open fun startPlay(context: Context, clippingRange: LongRange? = null) {
        // Set first so that the bind below, which checks `playing`, starts playback and attaches
        // the view.
        playing = true
        if (isDetached) {
            // A detached fragment must not keep a player, so any existing one is released instead
            // of starting.
            releasePlayer(bindingPlayer)
            return
        }
        if (bindingPlayer == null) {
            createPlayer(context).let {
                // bindPlayer runs before bindingPlayer is assigned, so its listeners are already
                // registered when other methods can see the player.
                bindPlayer(it, clippingRange)
                bindingPlayer = it
            }
        } else {
            bindPlayer(bindingPlayer!!, clippingRange)
            // An existing player is re-bound (setting media only if a clip is given) and then
            // resumed.
            resumePlay()
        }
    }

    private fun getMediaSourceFactory(context: Context): MediaSource.Factory {
        if (mediaSourceFactory == null) {
            mediaSourceFactory = DefaultMediaSourceFactory(context)
                .setDataSourceFactory(holder?.getDataSourceFactory(context) ?: DefaultDataSource.Factory(context))
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        }
        return mediaSourceFactory!!
    }

    private fun pausePlay(fromLifeCycle: Boolean = false) {
        if (!fromLifeCycle) {
            startPlayOnResume = false
        }
        playing = false
        // Acts on the view's player, which is null if the player was never attached during play,
        // so the pause then only updates the flags.
        binding?.player?.player?.let {
            if (it.isPlaying) {
                it.playWhenReady = false
            }
            it.pause()
        }
    }

    private fun resumePlay() {
        startPlayOnResume = true
        playing = true
        binding?.player?.player?.let {
            if (it.isPlaying) {
                it.playWhenReady = true
            }
            it.play()
        }
    }

    @SuppressLint("UseKtx")
    override fun capture(callback: (Bitmap?) -> Unit) {
        // Without a player there is nothing to copy, so the callback gets null right away.
        if (bindingPlayer == null) {
            callback(null)
            return
        }
        // SurfaceView 通过 PixelCopy 拷贝当前画面，TextureView 直接取 bitmap
        val surfaceView = binding?.player?.videoSurfaceView
        if (surfaceView is SurfaceView) {
            val bitmap = Bitmap.createBitmap(surfaceView.width, surfaceView.height, Bitmap.Config.ARGB_8888);
            // PixelCopy is asynchronous; its result is delivered on the main looper, and on
            // failure the unused bitmap is recycled before reporting null.
            PixelCopy.request(surfaceView.holder.surface, bitmap, {
                if (it == PixelCopy.SUCCESS) {
                    callback(bitmap)
                } else {
                    bitmap.recycle()
                    callback(null)
                }
            }, Handler(Looper.getMainLooper()));
        } else if (surfaceView is TextureView) {
            // TextureView can return its current frame directly; any other surface type yields
            // null.
            callback(surfaceView.bitmap)
        } else {
            callback(null)
        }
    }

    val playerAnalyticsListener = object: AnalyticsListener {
        override fun onLoadError(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
        ) {
            callback?.onLoadError(error)
        }
    }

    val playerEventListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            callback?.onIsPlayingChanged(isPlaying)
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Speed is re-read from the player whenever playback is paused.
            if (!playWhenReady) {
                // Refreshes the cached speed whenever playback stops being requested, keeping
                // getSpeed in line with the player.
                bindingPlayer?.let { curSpeed = it.playbackParameters.speed }
            }
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            curSpeed = playbackParameters.speed
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            callback?.onPlaybackStateChanged(playbackState)
        }

        override fun onPlayerError(error: PlaybackException) {
            callback?.onPlaybackError(error)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            callback?.onPositionDiscontinuity(oldPosition, newPosition, reason)
        }

        override fun onRenderedFirstFrame() {
            callback?.onRenderedFirstFrame()
            // 第一帧到来再显示
            binding?.root?.alpha = 1f
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            val (displayWidth, displayHeight) = resolveDisplayVideoSize(videoSize)
            // resolveDisplayVideoSize returns 0 to 0 for unknown sizes, and those are not
            // forwarded.
            if (displayWidth > 0 && displayHeight > 0) {
                callback?.onVideoSizeChanged(displayWidth, displayHeight)
            }
        }
    }

    private fun resolveDisplayVideoSize(videoSize: VideoSize): Pair<Int, Int> {
        val rawWidth = videoSize.width
        val rawHeight = videoSize.height
        if (rawWidth <= 0 || rawHeight <= 0) return 0 to 0

        // Applies pixel aspect ratio to width only: 720x480 with ratio 1.5 gives 1080x480, and
        // coerceAtLeast(1) keeps a tiny ratio from yielding 0.
        val scale = videoSize.pixelWidthHeightRatio
        val displayWidth = (rawWidth * scale).roundToInt().coerceAtLeast(1)
        val displayHeight = rawHeight
        val rotation = videoSize.unappliedRotationDegrees

        // Rotation the renderer did not apply swaps the sides, so 1080x480 at 90 degrees is
        // reported as 480x1080.
        return if (rotation == 90 || rotation == 270) {
            displayHeight to displayWidth
        } else {
            displayWidth to displayHeight
        }
    }

    companion object {
        private const val TAG = "PlayerFragment"
        @JvmStatic
        fun newInstance(
            playerItem: IPlayerItem,
            listener: IInlinePlayerActionCallback,
            holder: IDataSourceFactoryHolder,
            config: IPlayerConfig
        ): InlinePlayerFragment {
            val fragment = InlinePlayerFragment(playerItem, listener, holder, config)
            return fragment
        }

        @JvmStatic
        fun newInstance(
            playerItem: IPlayerItem,
            listener: IInlinePlayerActionCallback,
            holder: IDataSourceFactoryHolder
        ): InlinePlayerFragment {
            val fragment = InlinePlayerFragment(playerItem, listener, holder)
            return fragment
        }

        /**
         * Shared by every instance: loadable retries are effectively unlimited, and each retry
         * waits a fixed 3 s.
         */
        private val loadErrorHandlingPolicy = object : DefaultLoadErrorHandlingPolicy() {
            override fun getMinimumLoadableRetryCount(dataType: Int): Int {
                return Int.MAX_VALUE
            }
            override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
                val result = super.getRetryDelayMsFor(loadErrorInfo)
                // TIME_UNSET from the base policy marks an error that should not be retried, so it
                // is passed through unchanged.
                return if (result == C.TIME_UNSET) C.TIME_UNSET else 3000L
            }
        }

        /** 预加载缓冲时间，当缓冲数据超过这个值时，缓冲会停止*/
        private const val LOAD_CONTROL_MAX_BUFFER_MS = 10000
        /**  min Buffer */
        private const val LOAD_CONTROL_MIN_BUFFER_MS = 2000
        /** 缓冲多少时间开始播放，有助于抵抗卡顿 */
        private const val LOAD_CONTROL_BUFFER_FOR_PLAYBACK_MS = 500
        /** 在回缓冲之后需要多少时间才能开始重新播放，有助于抵抗重新缓冲*/
        private const val LOAD_CONTROL_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 2000
    }
}
