/*
 * Keeps two shared ExoPlayer instances, created on demand, that each loop one video fed through
 * the app manager's cache proxy URL. checkInit must run before play1 or play2, which do nothing
 * while their player is null. onPause stops both players but keeps them, while onDestroy releases
 * them and clears the fields so the next checkInit builds fresh ones. The attached listener only
 * logs state changes and errors.
 */
package com.jaltabex.lxy.story.card

import android.content.Context

import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.Logger

object StoryVideoPlayerHelper {
    private const val TAG = "StoryVideoPlayer"

    var exoPlayer1: ExoPlayer? = null
    var exoPlayer2: ExoPlayer? = null
    
    @OptIn(UnstableApi::class)
    private fun initPlayer(context: Context): ExoPlayer {
        // Decoder fallback lets playback try another decoder when the preferred one fails to
        // initialize.
        val player = ExoPlayer.Builder(context)
            .setRenderersFactory(DefaultRenderersFactory(appShared.applicationContext).setEnableDecoderFallback(true))
            .setDeviceVolumeControlEnabled(true)
            .build()
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> Logger.debug(
                        TAG,
                        "PlayerView,STATE_IDLE"
                    )
                    Player.STATE_BUFFERING -> Logger.debug(
                        TAG,
                        "PlayerView,STATE_BUFFERING"
                    )
                    Player.STATE_READY -> Logger.debug(
                        TAG,
                        "PlayerView,STATE_READY"
                    )
                    Player.STATE_ENDED -> Logger.debug(
                        TAG,
                        "PlayerView,STATE_ENDED"
                    )
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Logger.debug(
                    TAG,
                    "onPlayerError\n" + error.message
                )
            }
        })
        return player
    }

    /**
     * Skips a null player or a null or empty URL. Stopping and clearing first drops any earlier
     * item, then the new one loops forever and starts as soon as it is prepared.
     */
    private fun play(player: Player?, videoUrl: String?) {
        if (player == null || videoUrl.isNullOrEmpty()) {
            return
        }
        player.stop()
        player.clearMediaItems()
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.playWhenReady = true
        // The player gets the URL returned by the app manager's media cache proxy rather than the
        // original one.
        val url = getAppManager().media.getCacheProxyUrl(videoUrl)
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
    }

    /**
     * Synchronized so concurrent callers cannot build two players for the same slot; each slot is
     * created only while it is null.
     */
    @Synchronized
    fun checkInit(){
        if (exoPlayer1 == null) {
            val context: Context = appShared.applicationContext
            exoPlayer1 = initPlayer(context)
        }
        if (exoPlayer2 == null) {
            val context: Context = appShared.applicationContext
            exoPlayer2 = initPlayer(context)
        }
    }
    
    /**
     * Release frees each player's resources; nulling the fields afterwards makes checkInit create
     * new instances on its next call.
     */
    fun onDestroy(){
        exoPlayer1?.also {
            it.stop()
            it.release()
        }
        exoPlayer2?.also {
            it.stop()
            it.release()
        }
        exoPlayer1 = null
        exoPlayer2 = null
    }
    
    /**
     * Stop after pause leaves each player idle, so playback needs prepare again, which play
     * already does.
     */
    fun onPause(){
        exoPlayer1?.also {
            it.pause()
            it.stop()
        }
        exoPlayer2?.also {
            it.pause()
            it.stop()
        }
    }
    fun play1(videoUrl: String) = play(exoPlayer1, videoUrl)
    fun play2(videoUrl: String) = play(exoPlayer2, videoUrl)
}
