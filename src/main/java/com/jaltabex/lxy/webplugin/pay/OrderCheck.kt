/*
 * Polls a payment order's status in the background and reports the result to a callback on the
 * main thread; checkPay runs the loop and fetchOrder sends each single query.
 */
package com.jaltabex.lxy.webplugin.pay

import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ApiMbrQueryOrderResult
import com.jaltabex.lxy.api.pay.queryOrder
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.delay

fun checkPay(outTradeNo: String, callback: (Boolean, String) -> Unit) {
    ioThread {
        try {
            // Poll the order status up to 7 times, 500 ms apart
            repeat(7) {
                val resp = fetchOrder(outTradeNo)
                if (resp.status == 1) {
                    mainThread { callback(true, resp.ext) }
                    // Leaving the whole ioThread block stops any further polls, so the callback
                    // fires once.
                    return@ioThread
                }
                // Index 6 is the last pass, so a status other than 1 here reports timeout.
                if (it == 6) mainThread { callback(false, "timeout") }
                delay(500)
            }
        } catch (e: Throwable) {
            // A failure from any fetch ends polling with "error".
            mainThread { callback(false, "error") }
        }
    }
}

private suspend fun fetchOrder(orderId: String): ApiMbrQueryOrderResult.Response.Data {
    val gateway = appManager.network.gateway
    val api = queryOrder()
    (api.model as ApiMbrQueryOrderResult.Request).orderId = orderId
    return ioGet { gateway.request(api, ApiMbrQueryOrderResult.Response.Data::class) }.model
}
