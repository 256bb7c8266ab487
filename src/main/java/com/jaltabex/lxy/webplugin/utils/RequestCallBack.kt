/*
 * Callback that delivers a membership type and expiry time, or a nullable failure exception.
 */
package com.jaltabex.lxy.webplugin.utils

interface RequestCallBack {
    fun onSuccess(vipType: Int, expireTime: Long)
    fun onFail(error: Exception?)
}
