/*
 * Requests one express ad per call for a caller-supplied container, size and listener, tagged with
 * the business type given at construction. No ad, throttle time or event tracking is kept here, so
 * showing, reporting and releasing the loaded ad are all left to the listener passed in, and
 * destroy has nothing to release.
 */
package com.jaltabex.lxy.adkit.manager

import android.app.Activity
import android.view.ViewGroup
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener
import com.zennora.business.shell.sdk.WifiProAdManager
import com.zennora.business.shell.sdk.natives.NativeParams
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.init.AdSdkManager
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import java.util.HashMap

/**
 *  描述 : 全屏视频加载管理
 *
 */
class AdDrawLoadManager(private val activity: Activity, private val adBizType: KxAdBizType) {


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
    fun loadAdWithCallback(adUnitId: String, adContainer: ViewGroup, expressViewSize: Pair<Int, Int>, loadListener:WfNativeExpressLoadListener) {
        // Calls made before the SDK init succeeds return without invoking the listener at all.
        if (!AdSdkManager.isInitSuccess()) {
            return
        }

        val reqId = AdReqIdKit.genReqId()
        val extInfo = HashMap<String, Any>()
        val expandParam = HashMap<String, Any>()
        expandParam["express_type"] = 10

        val nativeParams = NativeParams.Builder()
            .setAdSenseId(adUnitId)
            .setAdSenseType(6)//固定
            .setChannelId(AdSdkManager.adChannel)//固定
            .setScene(this.adBizType.value)
            .setExpressMargin(0, 0, 0, 0)
            .setActivity(this.activity)
            .setReqId(reqId)
            .setContainer(adContainer)//设置父容器
            .setExpressViewSize(expressViewSize.first, expressViewSize.second)
            .setTimeOut(6000L)
            .setExtInfo(extInfo)
            .setExpandParam(expandParam)
            .setAdCount(1)
            .setAutoPlayPolicy(1)
            .setLoadType(1)
            .build()

        try {
            WifiProAdManager.loadNativeExpress(nativeParams, loadListener)
        } catch (e: Exception) {
            // The exception is swallowed and the listener is not told. A missing SDK loader
            // triggers a config re-init, but the request is not repeated.
            if (WifiProAdManager.mAdLoader == null) {
                AdSdkManager.initAdSdkConfig(appShared.applicationContext)
            }
        }
    }
}
