/*
 * Starts the ByteDance conversion SDK once and reports a reactivation event to the app gateway.
 * Both paths first poll device info until the OAID and Android ID are non-empty, for at most ten
 * 100 ms steps (about one second). After that they go on with whatever values exist. Each body
 * runs inside runCatching, so any failure is dropped and the caller gets no signal.
 */
package com.jaltabex.main.init.helper

import androidx.appcompat.app.AppCompatActivity
import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.config.BDConvertConfig
import com.bytedance.ads.convert.depend.CustomAndroidIDCallback
import com.bytedance.ads.convert.depend.CustomOaidCallback
import com.jaltabex.lxy.api.event.apiClientEvent
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import unnamed.Logger2
import com.jaltabex.lxy.permission.request

object ConvertHelper {
    /**
     * Set before any work starts, so later calls return at once, even if the first initialisation
     * threw inside runCatching.
     */
    var init = false
    fun initBDConvert(activity: AppCompatActivity) {
        if (init) return
        init = true
        // delay is a suspending call, so this block runs as a coroutine, and waiting suspends it
        // rather than blocking the thread.
        mainThread {
            kotlin.runCatching {
                var times = 0
                // Wait briefly for device ids only when the user is not logged in
                if (!getAppManager().user.logined) {
                    // The loop ends when both ids are present or after the tenth wait. For
                    // example, if the OAID arrives at 350 ms, the check passes on the pass that
                    // follows the fourth delay, with times equal to 4.
                    while (((getAppManager().deviceInfo.oaid.isEmpty()) || (getAppManager().deviceInfo.androidId.isEmpty())) && times < 10) {
                        kotlinx.coroutines.delay(100)
                        times++
                        Logger2.log("BDConvertHelper", "delay times = $times")
                    }
                }
                getAppShared().application.let {
                    BDConvert.init(it, BDConvertConfig().apply {
                        isAutoSendLaunchEvent = true
                        isEnableLog = APP_CONFIG.IS_DEVELOP
                        isPlaySessionEnable = true
                        isEnableOAID = true
                        // These callbacks read device info each time they are invoked, rather than
                        // keeping a value captured when the config is built.
                        customOaidCallback = object : CustomOaidCallback {
                            override fun get(): String = getAppManager().deviceInfo.oaid
                        }
                        customAndroidIDCallback = object : CustomAndroidIDCallback {
                            override fun get(): String {
                                Logger2.log("BDConvertHelper","customAndroidIDCallback ${getAppManager().deviceInfo.androidId}")
                                return getAppManager().deviceInfo.androidId
                            }

                        }
                    }, activity)
                }
            }
        }

    }

    fun reportRevivalConvert(from: String? = null) {
        ioThread {
            kotlin.runCatching {
                var times = 0
                // Unlike initBDConvert, this wait runs whether or not the user is logged in.
                while (((getAppManager().deviceInfo.oaid.isEmpty()) || (getAppManager().deviceInfo.androidId.isEmpty())) && times < 10) {
                    kotlinx.coroutines.delay(100)
                    times++
                    Logger2.log("reportRevivalConvert", "delay times = $times")
                }
                getAppManager().network.gateway.request(apiClientEvent().apply {
                    model.oaid = getAppManager().deviceInfo.oaid
                    model.androidId = getAppManager().deviceInfo.androidId
                    model.uid = getAppManager().user.uid
                    model.eType = "reactivation"
                    // A null source is sent as an empty string.
                    model.from = from ?: ""
                })
            }
        }
    }


}
