/*
 * Holds the player preload offset limit, set to 1, as a compile-time constant.
 */
package com.jaltabex.lxy.player.config

object PreloadConfig {

    const val PLAYER_PRELOAD_OFFSET_LIMIT = 1
}
