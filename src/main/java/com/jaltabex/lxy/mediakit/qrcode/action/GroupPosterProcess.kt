/*
 * Recognises circle-poster codes by their URI query and opens the circle's detail page from the
 * roomId parameter. isCirclePoster is the check. process does the opening and reports true only
 * when a non-empty roomId was found.
 */
package com.jaltabex.lxy.mediakit.qrcode.action

import android.net.Uri
import android.text.TextUtils
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.mediakit.qrcode.QRCodeConstants
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

//群海报二维码
class GroupPosterProcess(context: FrameworkBaseActivity, callback: RequestCallback) : IProcess(context, callback) {

    override fun process(data: String) {
        val uri = Uri.parse(data)
        if (uri != null) {
            val roomId = uri.getQueryParameter("roomId")
            if (!TextUtils.isEmpty(roomId)) {
                // For "share?type=roomShare&roomId=42" this opens room "42" with source 8.
                Global.appManager.chat.startCircleDetailActivity(context, roomId!!, GROUP_SOURCE_POSTER)
                callback.onFinish(true)
                return
            }
        }
        callback.onFinish(false)
    }

    companion object {
        private const val GROUP_SOURCE_POSTER = 8

        fun isCirclePoster(data: String?): Boolean {
            val uri = Uri.parse(data)
            if (uri != null) {
                // getQueryParameter throws for opaque URIs such as "addfriend:123"; that case
                // lands in the catch and returns false.
                try {
                    val type = uri.getQueryParameter("type")
                    return !TextUtils.isEmpty(type) && QRCodeConstants.GROUP_QR_POSTER == type
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return false
        }
    }
}
