/*
 * Polls the membership order-query API until the order reports status 1 or four attempts run out.
 * Each result goes to a PayCallBack on the main thread.
 */
package com.jaltabex.lxy.webplugin.utils

import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ApiMbrQueryOrderResult
import com.jaltabex.lxy.api.pay.queryOrder as orderQueryApi
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.delay

/**
 * Sets the order id on the generated request model, runs the gateway request through ioGet and
 * returns its response model.
 */
private suspend fun queryOrder(oid: String): ApiMbrQueryOrderResult.Response.Data {
    val gateway = appManager.network.gateway
    val api = orderQueryApi().apply { (model as ApiMbrQueryOrderResult.Request).orderId = oid }
    return ioGet { gateway.request(api, ApiMbrQueryOrderResult.Response.Data::class) }.model
}

fun checkPay(outTradeNo: String, callback: PayCallBack) {
    ioThread {
        try {
            val MAX_TIMES = 4
            val TIME_INTERVAL = 500L
            // Up to four queries with 500 ms waits between them. An order still unpaid at i = 3
            // gets onFail after three waits plus request time.
            for (i in 0 until MAX_TIMES) {
                val pd = queryOrder(outTradeNo)
                val isSuccess = pd.status == 1
                if (isSuccess) {
                    mainThread { callback.onSuccess(pd) }
                    break
                }
                // The timeout is reported before the final delay; the loop then ends, so onFail
                // fires once.
                if (i == MAX_TIMES - 1) {
                    mainThread { callback.onFail(Exception("timeout")) }
                }
                delay(TIME_INTERVAL)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mainThread { callback.onFail(e) }
        }
    }
}
