/*
 * Receives WeChat Open SDK callbacks and relays them. The SDK's handleIntent is given each launch
 * or new intent, and it calls back onReq or onResp on this activity. Either callback may copy the
 * incoming intent to a payment activity named by a class string. Both callbacks then finish, so
 * this activity never stays open.
 */
package com.valnora.mobile.wxapi

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.zaltedex.aggregate.util.AppUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jaltabex.lxy.core.getAppManager

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    companion object {
        private const val TAG = "WXEntryActivity"
        private const val ZALTEDEX_PAYMENT_ACTIVITY =
            "com.zaltedex.aggregate.app.PaymentActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        api.registerApp("YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent is needed because forwardToZaltedexPaymentActivity copies this.intent. Without
        // it, a forward would carry the first launch's extras instead of the new ones.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        // This branch and the forward check below are independent, so one show-message request can
        // both open a link and be forwarded.
        if (req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            if (req is ShowMessageFromWX.Req) {
                handleShowMessageFromWx(req)
            }
        }
        // 转发盛付通 SDK
        if (isZaltedexReq(req)) forwardToZaltedexPaymentActivity()
        // finish comes after any forward, so startActivity has already been called when the
        // activity closes.
        finish()
    }

    override fun onResp(resp: BaseResp) {
        // 转发盛付通 SDK
        if (isZaltedexResp(resp)) forwardToZaltedexPaymentActivity()
        finish()
    }

    private fun handleShowMessageFromWx(req: ShowMessageFromWX.Req) {
        val scheme = req.message?.messageExt
        scheme?.run {
            if (isNotEmpty()) {
                runCatching {
                    if (getAppManager().user.logined && scheme.startsWith("kouxin://"))
                        getAppManager().scheme.processUrl(this@WXEntryActivity, scheme, false)
                }
            }
        }
    }

    /**
     * 盛付通请求
     */
    private fun isZaltedexReq(req: BaseReq) = req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && AppUtils.isWXSign

    /**
     * 盛付通回复
     */
    private fun isZaltedexResp(resp: BaseResp) = resp.type == ConstantsAPI.COMMAND_PAY_BY_WX || resp.type == 25 || resp.type == 26

    /**
     * 转发盛付通 SDK PaymentActivity（com.zaltedex.aggregate.app.PaymentActivity）
     */
    private fun forwardToZaltedexPaymentActivity() {
        try {
            // The copy keeps the received action, data and extras and changes only the target
            // component.
            val intent = Intent(this.intent).apply {
                setClassName(this@WXEntryActivity, ZALTEDEX_PAYMENT_ACTIVITY)
            }
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "盛付通支付回调 Activity 不存在", e)
        }
    }

}
