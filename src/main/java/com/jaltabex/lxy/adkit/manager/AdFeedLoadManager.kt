/*
 * Requests plain (non-express) native ads, loadCount at a time, into a given container. A single
 * listener fixed at construction receives the results of every call, so that listener must handle
 * results from several requests. Nothing is stored between calls, and destroy has nothing to
 * release.
 */
package com.jaltabex.lxy.adkit.manager

import android.app.Activity
import android.view.ViewGroup
import com.zennora.business.potocol.sdk.natives.WfNativeLoadListener
import com.zennora.business.shell.sdk.WifiProAdManager
import com.zennora.business.shell.sdk.natives.NativeParams
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.init.AdSdkManager
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import java.util.HashMap

/**
 *  描述 : 非express 信息流 加载管理
 *
 */
class AdFeedLoadManager(private val activity: Activity,
                        private val adBizType: KxAdBizType, private val loadListener: WfNativeLoadListener) {


    /**
     *  描述 : 销毁
     *
     */
    fun destroy() {

    }

    /**
     *  描述 : 加载广告
     *
     */
    fun loadAdWithCallback(adContainer: ViewGroup, adUnitId: String, loadCount:Int) {
        // Before a successful SDK init, calls return without any callback.
        if (!AdSdkManager.isInitSuccess()) {
            return
        }

        val reqId = AdReqIdKit.genReqId()
        val extInfo = HashMap<String, Any>()

        val nativeParams = NativeParams.Builder()
            .setAdSenseId(adUnitId)
            .setAdSenseType(2)//固定
            .setChannelId(AdSdkManager.adChannel)//固定
            .setScene(this.adBizType.value)
            .setActivity(activity)
            .setReqId(reqId)
            .setContainer(adContainer)
            .setTimeOut(6000L)
            .setExtInfo(extInfo)
            .setExpandParam(HashMap<String, Any>())
            .setAdCount(loadCount)
            .setAutoPlayPolicy(1)
            .setLoadType(1)
            .build()

        try {
            // On an exception nothing reaches loadListener; only a missing SDK loader leads to a
            // config re-init.
            WifiProAdManager.loadNative(nativeParams, loadListener)
        } catch (e: Exception) {
            if (WifiProAdManager.mAdLoader == null) {
                AdSdkManager.initAdSdkConfig(appShared.applicationContext)
            }
        }
    }
}
