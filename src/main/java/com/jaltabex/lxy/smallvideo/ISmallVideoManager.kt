/*
 * Declares the small video manager, which reports whether its tab is enabled.
 */
package com.jaltabex.lxy.smallvideo

import com.jaltabex.lxy.core.IManager

interface ISmallVideoManager : IManager {
    fun isTabEnable(): Boolean
}
