/*
 * Callback pair that reports either a VIP type with its expiry time or an error.
 */
package com.jaltabex.lxy.webplugin.pay

interface RequestCallBack {

    fun onSuccess(vipType: Int, expireTime: Long)

    fun onFail(error: Throwable)
}
