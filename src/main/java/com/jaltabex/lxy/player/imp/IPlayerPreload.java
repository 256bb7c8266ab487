package com.jaltabex.lxy.player.imp;

public interface IPlayerPreload extends IPlayerItem {
    /**
     * Defaults to false, so items must opt in to preloading.
     */
    default boolean isPreloadable() {
        return false;
    }
}
