/*
 * Polls a payment order's membership status on an IO coroutine and reports the outcome to the
 * callback on the main thread. checkVip runs the retry loop, and the private queryVip sends one
 * gateway request per attempt.
 */
package com.jaltabex.lxy.webplugin.utils

import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ApiQueryMbrUser
import com.jaltabex.lxy.api.pay.queryVip
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.delay

fun checkVip(outTradeNo: String, callback: RequestCallBack) {
    ioThread {
        try {
            // Poll the order up to four times, 500 ms apart, until it reports a VIP type.
            for (i in 0..3) {
                val data = queryVip(outTradeNo)
                // A positive vipType stops polling at once and reports its expiry time.
                if (data.vipType > 0) {
                    mainThread { callback.onSuccess(data.vipType, data.expireTime) }
                    return@ioThread
                } else {
                    // After the fourth miss it still calls onSuccess, with the last vipType and
                    // expiry 0.
                    if (i == 3) {
                        mainThread { callback.onSuccess(data.vipType, 0) }
                    }
                }
                delay(500)
            }
        } catch (e: Exception) {
            // An exception from any attempt ends the loop and goes to onFail.
            e.printStackTrace()
            mainThread { callback.onFail(e) }
        }

    }
}


private suspend fun queryVip(outTradeNo: String): ApiQueryMbrUser.Response.Data {
    val gateway = appManager.network.gateway
    val api = queryVip()
    (api.model as ApiQueryMbrUser.Request).outTradeNo = outTradeNo
    val ret = ioGet { gateway.request(api, ApiQueryMbrUser.Response.Data::class) }
    return ret.model
}
