/*
 * Single process-wide entry point that forwards library loading, one-time SDK setup and OAID
 * lookup to one lazily created MdidSdkHelper.
 */
package com.jaltabex.lxy.device.midi

object OaidManager {

    private val helper: MdidSdkHelper by lazy { MdidSdkHelper() }

    fun appCreate() {
        helper.appCreate()
    }

    fun init() {
        helper.initSdk()
    }

    fun getOaid(): String? {
        return helper.getOAID()
    }
}
