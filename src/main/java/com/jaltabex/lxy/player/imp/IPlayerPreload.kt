package com.jaltabex.lxy.player.imp

interface IPlayerPreload : IPlayerItem {

    /**
     * Defaults to false, so items must opt in to preloading.
     */
    val isPreloadable: Boolean get() = false

}
