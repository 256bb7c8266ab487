/*
 * Keeps an inline player alive while it is shared, tying its final release to a given Lifecycle
 * instead of to the fragment. sharingStart and sharingEnd toggle the flag that makes releasePlayer
 * only pause. onResume ends sharing, and the lifecycle observer releases the player when that
 * lifecycle is destroyed. When the fragment returns to a player that is already prepared, it
 * replays the ready and first-frame events and re-attaches its listeners so its view shows the
 * running video.
 */
package com.jaltabex.lxy.player.share

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.OptIn
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import com.jaltabex.lxy.player.imp.IDataSourceFactoryHolder
import com.jaltabex.lxy.player.imp.IPlayerConfig
import com.jaltabex.lxy.player.imp.IPlayerItem
import com.jaltabex.lxy.player.imp.IPlayerSharing
import com.jaltabex.lxy.player.inline.IInlinePlayerActionCallback
import com.jaltabex.lxy.player.inline.InlinePlayerFragment

class SharingInlinePlayerFragment : InlinePlayerFragment, IPlayerSharing {
    /**
     * Lifecycle whose destruction ends a shared player's life; observer is registered on it in
     * onAttach.
     */
    private var bindingLifeCycle: Lifecycle? = null
    private var isSharing = false

    /**
     * Removes itself first, then releases whatever player is bound; the lifecycle is DESTROYED by
     * then, so sharing no longer holds the player back.
     */
    private val observer: LifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            releasePlayer(null)
        }
    }

    constructor() : super()

    constructor(
        bindingLifeCycle: Lifecycle,
        playerItem: IPlayerItem,
        callback: IInlinePlayerActionCallback,
        holder: IDataSourceFactoryHolder,
        config: IPlayerConfig = object : IPlayerConfig {
            override fun getDefaultVolume(): Float {
                return 0f
            }

            @OptIn(UnstableApi::class)
            override fun getResizeMode(): Int {
                return AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
        }
    ) : super(playerItem, callback, holder, config) {
        this.bindingLifeCycle = bindingLifeCycle
    }

    private fun ifPlayerPreparedRun(run: () -> Unit) {
        if (ifPrepared()) run.invoke()
    }

    fun ifPrepared(): Boolean {
        // Relies on the Media3 state order: READY and ENDED count as prepared, IDLE and BUFFERING
        // do not, and no player counts as IDLE.
        return (bindingPlayer?.playbackState ?: Player.STATE_IDLE) >= Player.STATE_READY
    }

    override fun isSharing(): Boolean {
        return isSharing
    }

    @OptIn(UnstableApi::class)
    override fun onAttach(context: Context) {
        super.onAttach(context)

        bindingLifeCycle?.addObserver(observer)

        // A shared player may already be ready when the fragment attaches, so the events it would
        // have sent are replayed to the listener.
        ifPlayerPreparedRun {
            playerEventListener.onPlaybackStateChanged(Player.STATE_READY)
            playerEventListener.onRenderedFirstFrame()
        }

    }

    override fun onDetach() {
        super.onDetach()
        // A player kept for sharing stays bound to the lifecycle, whose destroy releases it;
        // otherwise the observer goes with the player.
        if (bindingPlayer == null) bindingLifeCycle?.removeObserver(observer)
    }

    override fun onResume() {
        // Coming back to this screen ends sharing and asks for playback on resume; both happen
        // before the base onResume runs.
        if (isSharing) {
            startPlayOnResume = true
            sharingEnd()
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Deferred to the view's first draw. The root is made opaque, and listeners are removed
        // before being added so a kept player never holds them twice.
        view.doOnPreDraw {
            ifPlayerPreparedRun {
                binding?.root?.alpha = 1f
                bindingPlayer?.let { player ->
                    player.removeListener(playerEventListener)
                    player.addListener(playerEventListener)
                    player.removeAnalyticsListener(playerAnalyticsListener)
                    player.addAnalyticsListener(playerAnalyticsListener)
                    player.play()
                }
            }
        }
    }

    fun rebindCallback(callback: IInlinePlayerActionCallback) {
        this.callback = callback
    }

    fun rebindConfig(config: IPlayerConfig) {
        this.config = config
        // A new config's volume applies to the current player at once.
        bindingPlayer?.volume = config.getDefaultVolume()
    }

    override fun releasePlayer(player: ExoPlayer?) {
        val currentPlayer = player ?: bindingPlayer ?: return
        // Pausing happens even when the player is then kept for sharing.
        currentPlayer.pause()

        // While shared, the player is kept alive until the bound lifecycle is destroyed
        if (isSharing &&
            bindingLifeCycle?.currentState != Lifecycle.State.DESTROYED
        ) {
            return
        }

        currentPlayer.removeListener(playerEventListener)
        currentPlayer.removeAnalyticsListener(playerAnalyticsListener)
        currentPlayer.release()
        bindingPlayer = null
    }

    fun sharingEnd() {
        this.isSharing = false
    }

    fun sharingStart() {
        this.isSharing = true
    }

    companion object {
        /**
         * Same as the secondary constructor, with listener passed on as the callback.
         */
        @JvmStatic
        fun newInstance(
            bindingLifeCycle: Lifecycle,
            playerItem: IPlayerItem,
            listener: IInlinePlayerActionCallback,
            holder: IDataSourceFactoryHolder,
            config: IPlayerConfig = object : IPlayerConfig {
                override fun getDefaultVolume(): Float {
                    return 0f
                }

                @OptIn(UnstableApi::class)
                override fun getResizeMode(): Int {
                    return AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                }
            }
        ): SharingInlinePlayerFragment {
            return SharingInlinePlayerFragment(
                bindingLifeCycle = bindingLifeCycle,
                playerItem = playerItem,
                callback = listener,
                holder = holder,
                config = config,
            )
        }
    }
}
