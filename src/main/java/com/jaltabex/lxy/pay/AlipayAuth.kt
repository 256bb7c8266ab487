/*
 * Runs an Alipay authorization and bind flow on a background thread. It fetches an auth info
 * string from the backend, hands it to the Alipay SDK's AuthTask, pulls the auth code out of the
 * SDK result and posts that code to a bind endpoint. The caller's callback then receives the
 * outcome on the main thread, and any thrown error counts as false.
 */
package com.jaltabex.lxy.pay

import android.app.Activity
import android.text.TextUtils
import com.alipay.sdk.app.AuthTask
import com.jaltabex.lxy.api.generate.all.api.kxpay.kxpay.ApiAlipayAuthBind
import com.jaltabex.lxy.api.generate.all.api.kxpay.kxpay.ApiAlipayAuthInfoStr
import com.jaltabex.lxy.api.pay.apiAlipayAuthBind
import com.jaltabex.lxy.api.pay.apiAlipayAuthInfoStr
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import unnamed.DebugLog

object AlipayAuth {

    /**
     * Returns an empty string unless resultStatus is "9000". For example, result
     * a=1&auth_code="XY" splits into two parts, and the second yields XY once the header and
     * quotes are removed. If several parts start with auth_code, the last one wins.
     */
    private fun getAuthCode(rawResult: Map<String, String>): String {
        //获取authCode
        var result = ""
        val resultStatus = rawResult["resultStatus"]
        if (resultStatus == "9000") {
            var authCode: String? = null
            authCode = rawResult["result"]
            val resultValue = authCode?.split("&")
            if (resultValue != null) {
                for (subResult in resultValue) {
                    if (subResult.startsWith("auth_code")) {
                        result = getValue("auth_code=", subResult)
                        result = removeBrackets(result) ?: ""
                    }
                }
            }
        }
        return result
    }

    private fun getValue(header: String, data: String): String {
        // Drops exactly header.length leading characters without checking that data really starts
        // with header.
        return data.substring(header.length, data.length)
    }

    /**
     * Removes at most one leading and one trailing double quote; null or empty input is returned
     * unchanged.
     */
    private fun removeBrackets(str: String?): String? {
        var result = str
        // 去除头部的双引号
        if (!TextUtils.isEmpty(str) && str!!.startsWith("\"")) {
            result = str.replaceFirst("\"".toRegex(), "")
        }

        // 去除尾部的双引号
        if (!TextUtils.isEmpty(result) && result!!.endsWith("\"")) {
            result = result.substring(0, result.length - 1)
        }
        return result
    }

    /**
     * The callback gets true only when the bind request returns status 0; a failed request, an
     * empty auth code or any exception gives false.
     */
    fun bind(activity: Activity, result: (result: Boolean) -> Unit) {
        ioThread {
            var isBound = false
            try {
                val gateway = getAppManager().network.gateway
                val api = apiAlipayAuthInfoStr()
                val response = ioGet {
                    gateway.request(api, ApiAlipayAuthInfoStr.Response.Data::class)
                }
                val infoStr = response.model.infoStr
                DebugLog.log("AlipayAuth", "apiAlipayAuthInfoStr :${infoStr}")
                val authTask = AuthTask(activity)
                // authV2 blocks while the user completes authorization, so it must stay inside the
                // ioThread block.
                val rawResult = authTask.authV2(infoStr, true)
                // The raw result carries the auth code, so only its status is logged
                DebugLog.log("AlipayAuth", "rawResult :${rawResult["resultStatus"]}")
                val authCode = getAuthCode(rawResult)
                DebugLog.log("AlipayAuth", "authCode :${if (authCode.isEmpty()) "" else "***"}")
                if (authCode.isNotEmpty()) {
                    val gateway = getAppManager().network.gateway
                    val api = apiAlipayAuthBind()
                    api.model.authCode = authCode
                    val response = ioGet {
                        gateway.request(api, ApiAlipayAuthBind.Response.Data::class)
                    }
                    val status = response.model.bindStatus
                    // Any bindStatus other than 0 leaves isBound false.
                    isBound = status == 0
                    DebugLog.log("AlipayAuth", "result :${isBound}")
                }
            } catch (exception: Throwable) {
                exception.printStackTrace()
                isBound = false
            }
            // The result is switched back to the main thread so the callback may update UI.
            mainThread {
                result(isBound)
            }
        }
    }

}
