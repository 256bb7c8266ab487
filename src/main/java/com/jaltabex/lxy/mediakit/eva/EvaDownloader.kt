package com.jaltabex.lxy.mediakit.eva

/**
 * Internal visibility makes these flags shared across the whole module.
 */
internal var isUnzipping = false

internal var fileLock: Int = 0
