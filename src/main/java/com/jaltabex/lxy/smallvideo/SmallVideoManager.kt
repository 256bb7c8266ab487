/*
 * Implements ISmallVideoManager with an empty onCreate, and answers the tab check from
 * SmallVideoConfig.
 */
package com.jaltabex.lxy.smallvideo

import com.jaltabex.lxy.core.IAppManager

import unnamed.SmallVideoConfig

class SmallVideoManager(override val owner: IAppManager) : ISmallVideoManager {

    override fun onCreate() {
    }

    override fun isTabEnable(): Boolean {
        return SmallVideoConfig.isTabEnable()
    }
}
