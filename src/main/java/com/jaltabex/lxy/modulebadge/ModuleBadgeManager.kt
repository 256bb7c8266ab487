package com.jaltabex.lxy.modulebadge

import androidx.annotation.Keep

/**
 * Types of the per-module badge (red dot / count) settings.
 */
class ModuleBadgeManager {

    /**
     * Modules that carry a badge: the main tabs.
     */
    enum class Module(val key: String) {
        MSG("msg"),
        CONTACTS("contacts"),
        EXPLORE("explore"),
        MY("my")
    }

    /**
     * A module's badge: whether it shows, the count (0 shows a plain dot) and when it was last set.
     */
    @Keep
    data class ModuleBadgeConfig(
        var show: Boolean = false,
        var count: Int = 0,
        var updateTime: Long = 0L
    )
}
