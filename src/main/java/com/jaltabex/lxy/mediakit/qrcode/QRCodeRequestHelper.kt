/*
 * Builds the user's add-friend QR string and, for a scanned one, strips the prefix and asks the
 * contact manager to fetch that user through the listener.
 */
package com.jaltabex.lxy.mediakit.qrcode

import android.content.Context
import com.jaltabex.lxy.contactrequest.InfoItemListener
import com.jaltabex.lxy.core.Global

object QRCodeRequestHelper {
    /**
     * Empty when no user is logged in, so the code is then just "addfriend:".
     */
    private val accountUID: String
        private get() = if (Global.appManager.user.logined) Global.appManager
            .user.current.info.uid.raw else ""

    @JvmStatic
    fun requestQrCode(callback: QRCodeCallback) {
        val qrcode: String = genQrCode()
        callback.onQRCodeReady(qrcode)
    }

    fun genQrCode() = QRCodeConstants.ADD_FRIEND_SCHEMA + accountUID


    /**
     * 从服务器解析返回扫码结果
     */
    fun processQrCode(context: Context?, data: String, listener: InfoItemListener) {
        // Assumes data starts with the prefix: "addfriend:123" gives "123"; data under 10
        // characters makes substring throw.
        val uid = data.substring(QRCodeConstants.ADD_FRIEND_SCHEMA.length)
        Global.appManager.contact.getContactInfoFromServer(
            uid,
            null,
            listener
        )
    }

    interface QRCodeCallback {
        fun onQRCodeReady(code: String)
    }
}
