/*
 * Exposes a Long upload interval and an on/off flag, both read-only.
 */
package com.jaltabex.lxy.sync.config

interface IHbConfig {

    val uploadInterval: Long

    val isEnable: Boolean
}
