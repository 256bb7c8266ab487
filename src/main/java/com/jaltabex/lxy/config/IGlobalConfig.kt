/*
 * Exposes one multiplier, factorHeartBeat, which IMConfig applies to its default ping interval.
 */
package com.jaltabex.lxy.config

interface IGlobalConfig {
    val factorHeartBeat: Double
}
