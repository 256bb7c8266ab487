package com.jaltabex.lxy.player.pool

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import kotlin.math.abs

/**
 * At most [capacity] ExoPlayers, built from the preload manager's builder so they share its load
 * control and media sources, handed out per list position and reused.
 */
@OptIn(UnstableApi::class)
class PlayerPool(
    private val capacity: Int,
    private val builder: DefaultPreloadManager.Builder
) {
    private val players = ArrayList<ExoPlayer>()
    private val inUse = HashMap<Int, ExoPlayer>()

    /**
     * Gives the position a player: the one it already has, a free one, a new one while under
     * capacity, or else the one held by the position farthest away (which is stopped first).
     */
    fun acquirePlayer(pos: Int, callback: (ExoPlayer) -> Unit) {
        inUse[pos]?.let {
            callback(it)
            return
        }
        val free = players.firstOrNull { it !in inUse.values }
        val player = when {
            free != null -> free
            players.size < capacity -> builder.buildExoPlayer().also { players.add(it) }
            else -> {
                val farthest = inUse.keys.maxByOrNull { abs(it - pos) }
                val taken = inUse.remove(farthest)!!
                taken.stop()
                taken.clearMediaItems()
                taken
            }
        }
        inUse[pos] = player
        callback(player)
    }

    /**
     * Frees the position's player (stopped and emptied) for reuse when it is the one handed back;
     * null hands back nothing (a page with no player yet).
     */
    fun releasePlayer(pos: Int, player: ExoPlayer?) {
        val held = inUse[pos]
        if (held != null && player === held) {
            inUse.remove(pos)
            held.stop()
            held.clearMediaItems()
        }
    }

    fun destroyPlayers() {
        players.forEach { it.release() }
        players.clear()
        inUse.clear()
    }
}
