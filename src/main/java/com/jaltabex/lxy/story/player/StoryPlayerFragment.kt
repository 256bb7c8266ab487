/*
 * Wraps the preloading inline player for a story page, giving it a MediaCache-backed data source
 * and, unless a config is passed, a zoomed, zero-volume default. The page's adapter position is
 * stored here and exposed as playerPos; it is -1 until setAdapterPos is called and again after
 * detach. Leaving the page rewinds the bound player to the start, while reselecting it does
 * nothing.
 */
package com.jaltabex.lxy.story.player

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.ui.AspectRatioFrameLayout
import com.jaltabex.lxy.player.imp.IDataSourceFactoryHolder
import com.jaltabex.lxy.player.imp.IPlayerConfig
import com.jaltabex.lxy.player.imp.IPlayerItem
import com.jaltabex.lxy.player.inline.IInlinePlayerActionCallback
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.player.preload.PreloadInlinePlayerFragment
import unnamed.MediaCache

class StoryPlayerFragment : PreloadInlinePlayerFragment {

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must exist
     * alongside the full one.
     */
    constructor() : super()

    /**
     * The inline default config is used only when a caller omits config; newInstance always passes
     * one explicitly.
     */
    constructor(
            playerManger: PlayerPreloadManger? = null, playerItem: IPlayerItem, callback: IInlinePlayerActionCallback, holder: IDataSourceFactoryHolder, config: IPlayerConfig = object : IPlayerConfig {
                // The media3 resize-mode constant is marked unstable API, hence the opt-in on this
                // override.
                @UnstableApi
                override fun getResizeMode(): Int = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

                // Zero default volume means a player built with this config starts silent.
                override fun getDefaultVolume(): Float = 0f
            }
    ) : super(playerManger, playerItem, callback, holder, config)

    companion object {

        private const val TAG = "StoryPlayerFragment"

        // Each call builds a fresh data-source holder that defers to MediaCache with whatever
        // context the player supplies.
        @JvmStatic
        fun newInstance(
                playerManger: PlayerPreloadManger?,
                playerItem: IPlayerItem,
                listener: IInlinePlayerActionCallback,
                config: IPlayerConfig
        ): StoryPlayerFragment {
            return StoryPlayerFragment(
                    playerManger,
                    playerItem,
                    listener,
                    object : IDataSourceFactoryHolder {
                        // Each call asks MediaCache for a factory with the context
                        // the player passes in.
                        override fun getDataSourceFactory(context: Context): DataSource.Factory {
                            return MediaCache.getDataSourceFactory(context)
                        }
                    }, config)
        }
    }

    /**
     * -1 marks "no adapter slot"; nothing checks the range of values set later.
     */
    private var adapterPos: Int = -1

    override val playerPos: Int
        get() = adapterPos

    /**
     * Always answers false to the superclass's auto-dispose check.
     */
    override fun isAutoDispose(): Boolean {
        return false
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared after super.onDetach, so a detached fragment reports playerPos -1 and no longer
        // claims its old slot.
        adapterPos = -1
    }

    /**
     * Intentionally empty: reselecting a page leaves playback as it is.
     */
    fun onReSelected() {
    }

    // Rewind so playback starts from the beginning when the item is shown again
    fun onUnSelected() {
        // With no player bound, the safe call makes this a no-op.
        bindingPlayer?.seekTo(0)
    }

    fun setAdapterPos(adapterPos: Int) {
        this.adapterPos = adapterPos
    }

}
