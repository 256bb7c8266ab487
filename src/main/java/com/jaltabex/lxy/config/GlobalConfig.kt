/*
 * Returns a fixed heartbeat factor of 1.0, so IMConfig's ping interval is not scaled.
 */
package com.jaltabex.lxy.config

class GlobalConfig : IGlobalConfig {

    override val factorHeartBeat: Double
        get() = 1.0

}
