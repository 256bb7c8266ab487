/*
 * Callback for order polling: paid order data on success, or a nullable failure exception.
 */
package com.jaltabex.lxy.webplugin.utils

import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ApiMbrQueryOrderResult

interface PayCallBack {
    fun onSuccess(data: ApiMbrQueryOrderResult.Response.Data)
    fun onFail(error: Exception?)
}
