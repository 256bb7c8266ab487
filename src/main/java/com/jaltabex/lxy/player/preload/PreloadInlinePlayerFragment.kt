/*
 * Runs an inline player fragment on players lent by a PlayerPreloadManger instead of its own. A
 * player is requested by position with startPreloadPlayer and arrives later through setupPlayer.
 * setupPlayer binds it, or hands it straight back if the fragment is no longer added.
 * waitingPlayerSetup marks a request in flight so startPlay does not ask twice. releasePlayer
 * returns the player to the manager under the same position, and media comes from the manager's
 * preloaded source when it has one.
 */
package com.jaltabex.lxy.player.preload

import android.content.Context
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import com.jaltabex.lxy.player.imp.IDataSourceFactoryHolder
import com.jaltabex.lxy.player.imp.IPlayerConfig
import com.jaltabex.lxy.player.imp.IPlayerItem
import com.jaltabex.lxy.player.inline.IInlinePlayerActionCallback
import com.jaltabex.lxy.player.inline.InlinePlayerFragment
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.ranges.LongRange

abstract class PreloadInlinePlayerFragment : InlinePlayerFragment {
    abstract val playerPos: Int

    /**
     * True between a startPreloadPlayer request and its setupPlayer answer; setupPlayer,
     * releasePlayer and startPlay clear it once a player is bound or released.
     */
    private var waitingPlayerSetup = AtomicBoolean(false)

    private var playerManger: PlayerPreloadManger? = null

    constructor() : super()

    constructor(
        playerManger: PlayerPreloadManger? = null,
        playerItem: IPlayerItem,
        callback: IInlinePlayerActionCallback,
        holder: IDataSourceFactoryHolder,
        config: IPlayerConfig = object : IPlayerConfig {
            override fun getDefaultVolume(): Float {
                return 0f
            }

            @UnstableApi
            override fun getResizeMode(): Int {
                return AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
        }
    ) : super(playerItem, callback, holder, config) {
        this.playerManger = playerManger
    }

    @UnstableApi
    internal fun setupPlayer(player: ExoPlayer) {
        waitingPlayerSetup.set(false)
        // A player delivered after the fragment has left its host is given back at once instead of
        // bound.
        if (!isAdded) {
            releasePlayer(player)
        } else {
            // A different player replacing the current one sends the old one back to the manager
            // first.
            if (player != bindingPlayer) {
                releasePlayer(bindingPlayer)
            }
            bindPlayer(player)
            bindingPlayer = player
        }
    }

    override fun bindPlayer(player: ExoPlayer, clipping: LongRange?) {
        // Repeat mode and volume are applied on each bind, before the base binding; with no config
        // the player is muted and not looping.
        player.repeatMode =
            if (config?.isLooping() == true) Player.REPEAT_MODE_ONE
            else Player.REPEAT_MODE_OFF
        player.volume = config?.getDefaultVolume() ?: 0f
        super.bindPlayer(player, clipping)
    }

    override fun isAutoDispose() = false

    @UnstableApi
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Without a media item no player is requested.
        if (playerItem?.getMediaItem() == null) return

        playerManger?.let {
            it.startPreloadPlayer(playerPos, this::setupPlayer)
            waitingPlayerSetup.set(true)
        }
    }

    override fun releasePlayer(player: ExoPlayer?) {
        val currentPlayer = player ?: bindingPlayer
        currentPlayer?.removeListener(playerEventListener)
        currentPlayer?.removeAnalyticsListener(playerAnalyticsListener)
        // The player goes back to the manager for this position; a null player is passed on when
        // none was bound.
        playerManger?.releasePlayer(playerPos, currentPlayer)
        bindingPlayer = null

        waitingPlayerSetup.set(false)
    }

    @UnstableApi
    override fun setMediaSource(player: ExoPlayer, clippingRange: LongRange?, startPositionMs: Long) {
        val mediaItem = playerItem?.getMediaItem() ?: return
        // A preloaded source is used as given, so clippingRange is ignored on that path.
        val preloadMediaSource = playerManger?.getPreloadMediaSource(mediaItem)

        if (preloadMediaSource != null) player.setMediaSource(preloadMediaSource, startPositionMs)
        else super.setMediaSource(player, clippingRange, startPositionMs)
    }

    @UnstableApi
    override fun startPlay(context: Context, clippingRange: LongRange?) {
        playing = true
        // With no bound player yet, one is requested unless a request is already pending.
        if (bindingPlayer == null) {
            if (!waitingPlayerSetup.get()) {
                playerManger?.startPreloadPlayer(playerPos, this::setupPlayer)
                waitingPlayerSetup.set(true)
            }
        } else {
            binding?.let { binding ->
                binding.player.let {
                    // A view that already shows a player keeps it; only an empty view gets
                    // bindingPlayer.
                    if (it.player == null) {
                        it.player = bindingPlayer
                    }
                    it.player?.playWhenReady = true
                    it.player?.play()
                }
            }
            waitingPlayerSetup.set(false)
        }
    }
}
