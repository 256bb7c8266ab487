/*
 * Wraps the Alipay SDK for two flows that run on a background thread: linking an Alipay account
 * and paying an order. bind fetches an auth info string from the server, passes it to AuthTask,
 * pulls the auth code out of the SDK's result map and posts it to a bind endpoint. The outcome
 * goes to the callback on the main thread. pay hands a prepared order string to PayTask and
 * reports whether the status is "9000", along with PayResult's string form.
 */
package com.jaltabex.lxy.pay

import android.app.Activity
import android.text.TextUtils
import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.zaltedex.aggregate.app.PayResult
import com.jaltabex.lxy.api.generate.all.api.kxpay.kxpay.ApiAlipayAuthBind
import com.jaltabex.lxy.api.generate.all.api.kxpay.kxpay.ApiAlipayAuthInfoStr
import com.jaltabex.lxy.api.pay.apiAlipayAuthBind
import com.jaltabex.lxy.api.pay.apiAlipayAuthInfoStr
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import unnamed.Logger2

object AlipayManager {
    /**
     * Returns an empty string unless the status is "9000" and some "&"-separated segment starts
     * with auth_code; a later match overwrites an earlier one. Example: result
     * "success=true&auth_code=\"abc\"" yields abc.
     */
    private fun getAuthCode(rawResult: Map<String, String?>): String {
        var authCode = ""
        val resultStatus = rawResult["resultStatus"]
        if (resultStatus == "9000") {
            // 判断resultStatus，如果为“9000”，则表示授权成功，可以取得支付宝APP返回的authCode
            val result = rawResult["result"]
            val resultValue = result?.split("&")
            resultValue?.forEach { str ->
                if (str.startsWith("auth_code")) {
                    authCode = removeBrackets(getValue("auth_code=", str)) ?: ""
                }
            }
        }
        return authCode
    }

    private fun getValue(header: String, data: String): String {
        // Cuts by prefix length only, so data is assumed to begin with header: ("auth_code=",
        // "auth_code=xyz") gives "xyz".
        return data.substring(header.length, data.length)
    }

    /**
     * Strips at most one leading and one trailing double quote; null or empty input comes back
     * unchanged.
     */
    private fun removeBrackets(str: String?): String? {
        var returnStr: String? = str
        if (!TextUtils.isEmpty(str)) {
            returnStr = if (str!!.startsWith("\"")) str.replaceFirst("\"".toRegex(), "") else str
            if (returnStr.endsWith("\"")) {
                returnStr = returnStr.substring(0, returnStr.length - 1)
            }
            return returnStr
        }
        return returnStr
    }

    fun bind(activity: Activity, result: (Boolean) -> Unit) {
        ioThread {
            // Stays false unless the bind response status is 0; an exception at any step also
            // leaves it false.
            var success = false
            try {
                val infoGateway = appManager.network.gateway
                val infoApi = apiAlipayAuthInfoStr()
                val infoStr = ioGet {
                    infoGateway.request(infoApi, ApiAlipayAuthInfoStr.Response.Data::class)
                }.model.infoStr
                Logger2.log("AlipayAuth", "apiAlipayAuthInfoStr :$infoStr")
                val payTask = AuthTask(activity)
                val rawResult = payTask.authV2(infoStr, true)
                Logger2.log("AlipayAuth", "rawResult :$rawResult")
                val authCode = getAuthCode(rawResult)
                Logger2.log("AlipayAuth", "authCode :$authCode")
                // An empty code, from a failed or cancelled auth, skips the bind request and
                // reports false.
                if (authCode.isNotEmpty()) {
                    val bindGateway = appManager.network.gateway
                    val bindApi = apiAlipayAuthBind()
                    bindApi.model.authCode = authCode
                    val tmp = ioGet {
                        bindGateway.request(bindApi, ApiAlipayAuthBind.Response.Data::class)
                    }
                    success = tmp.model.bindStatus == 0
                    Logger2.log("AlipayAuth", "result :$result")
                }

            } catch (e: Throwable) {
                e.printStackTrace()
                success = false
            }
            // Runs after both the try and the catch paths, so the callback fires exactly once per
            // call.
            mainThread {
                result(success)
            }
        }
    }

    fun pay(activity: Activity, orderInfo: String, result: (success: Boolean, tradeNo: String) -> Unit) {
        ioThread {
            try {
                Logger2.log("Alipay", "orderInfo :$orderInfo")
                val alipay = PayTask(activity)
                // Blocking SDK call, which is why pay runs inside ioThread.
                val rawResult = alipay.payV2(orderInfo, true)
                Logger2.log("Alipay", "rawResult :$rawResult")
                val payResult = PayResult(rawResult)
                val resultStatus = payResult.resultStatus
                val payed = TextUtils.equals(resultStatus, "9000")
                val tradeNo = payResult.toString()
                // On this path the callback is invoked on the io thread, not through mainThread.
                result(payed, tradeNo)
            } catch (e: Throwable) {
                e.printStackTrace()
                // Failures report false with an empty tradeNo on the main thread.
                mainThread {
                    result(false, "")
                }
            }
        }
    }
}
