/*
 * Polls the membership service after a payment until the order shows an active membership, then
 * reports the outcome once on the main thread. checkVip runs the loop inside ioThread and calls
 * queryVip, which puts the trade number on the request and returns the response data.
 */
package com.jaltabex.lxy.webplugin.pay

import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ApiQueryMbrUser
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.delay

/**
 * 支付成功后，查询会员是否激活成功（激活成功返回值，大于0）
 */
fun checkVip(outTradeNo: String, callBack: (Int, Long) -> Unit) {
    ioThread {
        try {
            // The loop makes up to seven queries, 500 ms apart. For example, if the third query (i
            // = 2) returns vipType 1, the callback gets 1 and that expireTime and the loop stops.
            // If all seven queries fail, it gets the last vipType and 0.
            for (i in 0..6) {
                val data: ApiQueryMbrUser.Response.Data = queryVip(outTradeNo)
                if (data.vipType > 0) {
                    mainThread {
                        callBack(data.vipType, data.expireTime)
                    }
                    break
                }
                if (i == 6) {
                    mainThread {
                        callBack(data.vipType, 0L)
                    }
                }
                // 延迟500ms 继续查询
                delay(500)
            }
        } catch (e: Throwable) {
            // Any exception ends the polling and reports 0 and 0L, which checkVipStatus treats as
            // not activated.
            mainThread {
                callBack(0, 0L)
            }
        }
    }
}

private suspend fun queryVip(outTradeNo: String): ApiQueryMbrUser.Response.Data {
    val client = getAppManager().network.gateway
    val api = com.jaltabex.lxy.api.pay.queryVip()
    (api.model as ApiQueryMbrUser.Request).outTradeNo = outTradeNo
    return ioGet {
        client.request(api, ApiQueryMbrUser.Response.Data::class)
    }.model
}
