/*
 * Contract for updating an on/off config from a flag and optional extra text, then reading it.
 */
package com.jaltabex.lxy.sync.config

interface ISmallVideoConfig {
    fun updateConfig(enable: Boolean, ext: String?)
    val isConfigOn: Boolean
}
