/*
 * Feed placements add four JSON-filled counts: show_position, interval_count, preload_count and
 * limit_count. Each is exposed read-only under a camelCase name.
 */
package com.jaltabex.lxy.adkit.config

import androidx.annotation.Keep

sealed class AdFeedConfig : AdBaseConfig() {

    @Keep
    private var show_position: Int = 1

    @Keep
    private var interval_count: Int = 3

    @Keep
    private var preload_count: Int = 1

    @Keep
    private var limit_count: Int = 1

    val adFirstItem get() = show_position

    val adItemGap get() = interval_count

    val preloadCount get() = preload_count

    val limitCount get() = limit_count
}
