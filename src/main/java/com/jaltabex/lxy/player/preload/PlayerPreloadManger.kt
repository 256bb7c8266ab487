/*
 * Preloads media for a list of items, and hands out a pool of ExoPlayer instances, using Media3's
 * DefaultPreloadManager. init() must run first: it builds the load control, the cached media
 * source factory and the preload manager, and gives the same builder to a three-player PlayerPool.
 * Items are ranked by their int position and compared with the current playing index. Every item's
 * target status is the same short loaded range. release() tears down the pool and the manager, and
 * clears the init flag so init() can run again.
 */
package com.jaltabex.lxy.player.preload

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Log
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import androidx.media3.exoplayer.source.preload.TargetPreloadStatusControl
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.jaltabex.lxy.player.imp.IDataSourceFactoryHolder
import com.jaltabex.lxy.player.imp.IPlayerPreload
import com.jaltabex.lxy.player.pool.PlayerPool

/**
 * The lateinit members are set only in init(), so calling any method other than
 * setCurrentPlayingIndex or release before init() throws.
 */
@OptIn(UnstableApi::class)
class PlayerPreloadManger(private val holder: IDataSourceFactoryHolder?) {

    private var isInit = false

    private lateinit var mediaSourcePreloadManager: DefaultPreloadManager

    private lateinit var preloadControl: DefaultPreloadControl

    private lateinit var playerPool: PlayerPool

    private var mediaSourceFactory: MediaSource.Factory? = null

    /**
     * Builds the factory once and reuses it. It uses the holder's data source factory, or
     * DefaultDataSource.Factory when there is no holder or the holder returns null.
     */
    private fun getMediaSourceFactory(context: Context): MediaSource.Factory {
        var tmpMediaSourceFactory = mediaSourceFactory
        if (tmpMediaSourceFactory == null) {
            tmpMediaSourceFactory = DefaultMediaSourceFactory(context)
                .setDataSourceFactory(
                    holder?.getDataSourceFactory(context) ?: DefaultDataSource.Factory(context)
                )
                .setLoadErrorHandlingPolicy(
                    loadErrorHandlingPolicy
                )
            this.mediaSourceFactory = tmpMediaSourceFactory
        }
        return tmpMediaSourceFactory
    }

    /**
     * Ignores negative positions and null items. An item that is already managed keeps its first
     * ranking index, because add is skipped.
     */
    fun addMediaItem(mediaItem: MediaItem?, curPos: Int) {
        if (curPos < 0) {
            return
        }
        if (mediaItem == null) {
            return
        }
        if (mediaSourcePreloadManager.getMediaSource(mediaItem) == null) {
            mediaSourcePreloadManager.add(mediaItem, curPos)
        }
    }

    fun getPreloadMediaSource(mediaItem: MediaItem): MediaSource? {
        return mediaSourcePreloadManager.getMediaSource(mediaItem)
    }

    /**
     * The flag is set before building, so repeated calls do nothing. Buffers are 2 s min, 10 s
     * max, 0.5 s to start and 2 s after a rebuffer, with time limits placed ahead of size limits.
     */
    fun init(context: Context) {
        if (isInit) return
        isInit = true
        val loadControl =
            DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    LOAD_CONTROL_MIN_BUFFER_MS,
                    LOAD_CONTROL_MAX_BUFFER_MS,
                    LOAD_CONTROL_BUFFER_FOR_PLAYBACK_MS,
                    LOAD_CONTROL_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS,
                )
                .setPrioritizeTimeOverSizeThresholds(true)
                .build()

        preloadControl = DefaultPreloadControl()
        val renderersFactory = DefaultRenderersFactory(context)
        val builder = DefaultPreloadManager.Builder(
            context.applicationContext,
            preloadControl
        )
        builder.setLoadControl(loadControl)
        builder.setMediaSourceFactory(getMediaSourceFactory(context))
        builder.setRenderersFactory(renderersFactory)
        builder.setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(context))
        mediaSourcePreloadManager = builder.build()


        // The pool gets the builder that is already configured, together with the instance count
        // of 3.
        playerPool = PlayerPool(PLAYER_PRELOAD_INSTANCE, builder)
    }

    /**
     * If either call throws, runCatching swallows the error and isInit stays true, so a later
     * release() tries again.
     */
    fun release() {
        if (isInit) {
            runCatching {
                playerPool.destroyPlayers()
                mediaSourcePreloadManager.release()
                isInit = false
            }
        }
    }

    fun releasePlayer(pos: Int, player: ExoPlayer?) {
        playerPool.releasePlayer(pos, player)
    }

    fun removeMediaItem(mediaItem: MediaItem?) {
        if (mediaItem == null) return
        val mediaSource = mediaSourcePreloadManager.getMediaSource(mediaItem)
        if (mediaSource != null) {
            mediaSourcePreloadManager.remove(mediaSource)
        }
    }

    /**
     * invalidate() makes the manager re-rank every item against the new index.
     */
    fun setCurrentPlayingIndex(index: Int) {
        if (isInit) {
            runCatching {
                mediaSourcePreloadManager.setCurrentPlayingIndex(index)
                mediaSourcePreloadManager.invalidate()
            }
        }
    }

    /**
     * Ranks come from the position in the filtered list, not the input list. For example, if items
     * 1 and 4 of 8 are not preloadable, the 6 left become 0..5 and only the first five (0..4) are
     * added.
     */
    fun startPreloadMediaItemList(items: List<IPlayerPreload>) {
        mediaSourcePreloadManager.reset()
        currentMediaItemsAndIndexes.clear()
        items.filter { it.isPreloadable }
            .take(MANAGED_ITEM_COUNT)
            .forEachIndexed { i, item ->
                addMediaItem(item.mediaItem, i, true)
            }

        mediaSourcePreloadManager.invalidate()
    }

    fun startPreloadPlayer(pos: Int, callback: (ExoPlayer) -> Unit) {
        playerPool.acquirePlayer(pos, callback)
    }

    companion object {
        fun startPreDownloadPlayerItem(item: IPlayerPreload) {

        }

        private const val PLAYER_PRELOAD_INSTANCE = 3

        // MediaItems 添加/删除
        private const val ITEM_ADD_REMOVE_COUNT = 2
        private const val MANAGED_ITEM_COUNT = 5 // 管理 5 个 播放项
        private const val ADAPTER_CHECK_DISTANCE = 2

        // LoadControl
        private const val LOAD_CONTROL_MIN_BUFFER_MS = 2_000
        private const val LOAD_CONTROL_MAX_BUFFER_MS = 10_000
        private const val LOAD_CONTROL_BUFFER_FOR_PLAYBACK_MS = 500
        private const val LOAD_CONTROL_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 2_000

        private const val TAG = "PlayerPreloadManger"
    }

    private val currentMediaItemsAndIndexes = ArrayDeque<Pair<MediaItem, Int>>()

    /**
     * This is read only through getMediaSourceFactory, which init() calls after construction, so
     * it is already set even though it is declared below.
     */
    private val loadErrorHandlingPolicy: LoadErrorHandlingPolicy =
        object : DefaultLoadErrorHandlingPolicy() {
            // Never gives up because of the retry count, so a failed load keeps retrying.
            override fun getMinimumLoadableRetryCount(dataType: Int): Int = Int.MAX_VALUE

            override fun getRetryDelayMsFor(
                loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo,
            ): Long {
                val retryDelayMsFor = super.getRetryDelayMsFor(loadErrorInfo)
                // A retryable error waits a fixed 3 s. C.TIME_UNSET, meaning the default policy
                // treats the error as fatal, is passed through unchanged.
                return if (retryDelayMsFor != C.TIME_UNSET) 3_000 else retryDelayMsFor
            }
        }

    /**
     * Like the public overload, but it also records the item in the deque, at the back or at the
     * front. This happens even when the manager already held the item.
     */
    private fun addMediaItem(
        mediaItem: MediaItem?,
        curPos: Int,
        isAddingToRightEnd: Boolean
    ) {
        if (curPos < 0) {
            return
        }
        if (mediaItem == null) {
            return
        }
        if (mediaSourcePreloadManager.getMediaSource(mediaItem) == null) {
            mediaSourcePreloadManager.add(mediaItem, curPos)
        }
        if (isAddingToRightEnd) {
            currentMediaItemsAndIndexes.addLast(mediaItem to curPos)
        } else {
            currentMediaItemsAndIndexes.addFirst(mediaItem to curPos)
        }
        Log.d(TAG, "addMediaItem: adding item at index $curPos")
    }

    private fun removeMediaItem(isRemovingFromRightEnd: Boolean) {
        // Trims only when more than five items are tracked. For example, with 6 entries one is
        // dropped from the chosen end, leaving 5.
        if (currentMediaItemsAndIndexes.size <= MANAGED_ITEM_COUNT) {
            return
        }

        val (mediaItem, index) =
            if (isRemovingFromRightEnd) {
                currentMediaItemsAndIndexes.removeLast()
            } else {
                currentMediaItemsAndIndexes.removeFirst()
            }

        Log.d(TAG, "removeMediaItem: Removing item at index $index")
        mediaSourcePreloadManager.remove(mediaItem)
    }

    /**
     * Ignores the ranking data, so every item, near or far from the playing index, targets the
     * same 500 ms loaded range.
     */
    inner class DefaultPreloadControl :
        TargetPreloadStatusControl<Int, DefaultPreloadManager.PreloadStatus> {
        override fun getTargetPreloadStatus(rankingData: Int): DefaultPreloadManager.PreloadStatus {
            return DefaultPreloadManager.PreloadStatus.specifiedRangeLoaded(LOAD_CONTROL_BUFFER_FOR_PLAYBACK_MS.toLong())
        }
    }
}
