/*
 * A media3 inline player fragment for one immersive video page that remembers which adapter
 * position it plays and lets the page adjust volume and resize mode after creation. It extends
 * PreloadInlinePlayerFragment and passes its preload manager, item, callback, data-source holder
 * and config straight to the parent. The newInstance factory gives it a data-source holder backed
 * by MediaCache and sets the position before the fragment is returned.
 */
package com.jaltabex.lxy.stroll.video.immersive

import android.content.Context
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.common.util.UnstableApi
import com.jaltabex.lxy.player.imp.IDataSourceFactoryHolder
import com.jaltabex.lxy.player.imp.IPlayerConfig
import com.jaltabex.lxy.player.imp.IPlayerItem
import com.jaltabex.lxy.player.inline.IInlinePlayerActionCallback
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.player.preload.PreloadInlinePlayerFragment
import unnamed.MediaCache

class StrollImmersivePlayerFragment(
    playerManger: PlayerPreloadManger? = null,
    playerItem: IPlayerItem,
    callback: IInlinePlayerActionCallback,
    holder: IDataSourceFactoryHolder,
    resizeMode: Int = 1,
    defaultVolume: Float = 0F,
    config: IPlayerConfig = object : IPlayerConfig {
        @UnstableApi
        override fun getResizeMode(): Int = resizeMode

        override fun getDefaultVolume(): Float = defaultVolume
    }
) : PreloadInlinePlayerFragment(playerManger, playerItem, callback, holder, config) {

    // -1 stands for "no page position" and is restored on detach, so a detached fragment never
    // reports the position of its last page.
    private var playerPosition: Int = -1
    override val playerPos: Int
        get() = playerPosition

    fun isPlayerPrepared(): Boolean {
        // Media3 orders its states IDLE < BUFFERING < READY < ENDED, so this is true for READY and
        // ENDED; with no bound player the state counts as IDLE and the result is false.
        return (bindingPlayer?.playbackState ?: Player.STATE_IDLE) >= Player.STATE_READY
    }

    override fun onDetach() {
        super.onDetach()
        playerPosition = -1
    }

    fun setPlayerPosition(position: Int) {
        this.playerPosition = position
    }

    // Does nothing while no player is bound, so the call is lost rather than queued.
    fun updatePlayerVolume(volume: Float) {
        bindingPlayer?.volume = volume
    }

    // Does nothing while the view binding or its player view is absent.
    fun updateResizeMode(resizeMode: Int) {
        binding?.player?.resizeMode = resizeMode
    }

    companion object {
        fun newInstance(
            playerManger: PlayerPreloadManger?,
            playerItem: IPlayerItem,
            callback: IInlinePlayerActionCallback,
            position: Int,
            resizeMode: Int,
            defaultVolume: Float = 0F
        ): StrollImmersivePlayerFragment {
            // Every instance made here reads media through MediaCache's data-source factory, and
            // the position is set inside apply before the fragment is handed out.
            return StrollImmersivePlayerFragment(
                playerManger,
                playerItem,
                callback,
                holder = object : IDataSourceFactoryHolder {
                    override fun getDataSourceFactory(context: Context): DataSource.Factory {
                        return MediaCache.getDataSourceFactory(context)
                    }
                },
                resizeMode = resizeMode,
                defaultVolume = defaultVolume
            ).apply {
                setPlayerPosition(position)
            }
        }
    }
}
