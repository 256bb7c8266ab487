package com.jaltabex.lxy.stroll.poi

/**
 * The location line shown under a post.
 */
object StrollPostPoiNameResolver {

    /**
     * The trimmed POI name, or null when there is none (null, empty or blank), in which case the
     * caller hides the location view.
     */
    fun resolveDisplayText(poiName: String?): String? {
        return poiName?.trim()?.takeIf { it.isNotEmpty() }
    }
}
