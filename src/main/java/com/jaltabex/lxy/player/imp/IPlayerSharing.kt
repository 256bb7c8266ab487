package com.jaltabex.lxy.player.imp

interface IPlayerSharing {

    /**
     * Read-only here; implementations decide when sharing applies.
     */
    val isSharing: Boolean

}
