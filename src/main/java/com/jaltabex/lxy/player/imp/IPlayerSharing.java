package com.jaltabex.lxy.player.imp;

public interface IPlayerSharing {
    /**
     * Read-only here; implementations decide when sharing applies.
     */
    boolean isSharing();
}
