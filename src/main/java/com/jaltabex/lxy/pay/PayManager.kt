/*
 * Wraps the payment SDK for one Activity and runs payments only in the app's main process. The
 * constructor checks the process once; only in the main process does it create the SDK manager and
 * register the WeChat app ID. pay() then either hands the request to payOnMainProcess or just
 * logs. payOnMainProcess maps the platform tag through PayPlatform, fills tracking options from
 * the app manager and starts the SDK payment, relaying its result to the caller's PayCallback.
 * release() drops the SDK manager, so later payments reach no SDK.
 */
package com.jaltabex.lxy.pay

import android.app.Activity
import android.text.TextUtils
import com.zaltedex.aggregate.app.SDPPayManager
import com.zaltedex.aggregate.app.SPTrackOptions
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.jvm.IsDevelopMode
import unnamed.Logger2
import unnamed.ProcessUtils

class PayManager(private val context: Activity) {
    private var mPayManager: SDPPayManager? = null
    /**
     * Fixed at construction; every later pay call is gated on it.
     */
    private val mIsMainProcess: Boolean

    init {
        //pay init wx appid should init on main process
        val processName = ProcessUtils.getCurrentProcessName(context)
        // An empty or null process name counts as main, so setup still happens when the name can't
        // be read.
        mIsMainProcess = TextUtils.isEmpty(processName) || processName == context.packageName
        if (mIsMainProcess) {
            // In a sub process mPayManager stays null, so no SDK object exists there.
            mPayManager = SDPPayManager(context)
            WXAPIFactory.createWXAPI(
                context,
                "YOUR_WX_APP_ID",
                true
            ).registerApp("YOUR_WX_APP_ID")
        }
    }

    private fun payOnMainProcess(
        scene: String,
        platform: String,
        payInfo: String,
        callback: PayCallback
    ) {
        // An unmapped tag gives null here, and that null is passed on to the SDK pay call.
        val tranlatePlatform = PayPlatform.translatePlatform(platform)
        // Only the WeChat path sets the app ID on the SDK before paying.
        if (PayPlatform.SDP_PLATFORM_TAG_WX == tranlatePlatform) { // 微信支付请设置AppId
            mPayManager?.initWxAppid("YOUR_WX_APP_ID")
        }
        val trackOptions = SPTrackOptions()
        trackOptions.channel = getAppManager().deviceInfo.channelId
        trackOptions.isDebug = IsDevelopMode()
        trackOptions.imei = getAppManager().deviceInfo.imei
        // Tracking values are read fresh from the app manager on every payment.
        trackOptions.uhid = getAppManager().account.accountUid
        // 调起支付
        mPayManager?.pay(tranlatePlatform, payInfo, { code, msg, data ->
            Logger2.log(TAG, "call back " + code + " msg " + msg)
            // If mPayManager is null, this lambda is never passed to the SDK, so the caller gets
            // no result.
            callback.onPayBack(code, msg, data)
        }, trackOptions)
    }

    /**
     * pay
     * @param scene pay scene
     * @param platform pay platform
     * @param payInfo pay data from server
     * @param callback pay callback
     */
    fun pay(scene: String, platform: String, payInfo: String, callback: PayCallback) {
        Logger2.log(TAG, "pay and context is " + context.localClassName)
        if (mIsMainProcess) {
            Logger2.log(TAG, "pay on main process")
            payOnMainProcess(scene, platform, payInfo, callback)
        } else {
            // No callback fires on this path, so a caller waiting for onPayBack gets nothing.
            Logger2.log(TAG, "pay on sub process not support")
        }
    }


    fun release() {
        // Afterwards a main-process pay call still runs, but the null checks skip the SDK and the
        // callback.
        mPayManager = null
    }

    companion object {
        private const val TAG = "PayManager"
    }
}
