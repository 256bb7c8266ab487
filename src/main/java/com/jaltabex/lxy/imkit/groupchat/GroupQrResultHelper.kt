package com.jaltabex.lxy.imkit.groupchat

import android.content.Context
import com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard.ApiRoomQrApply
import com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard.ApiRoomQrProcess
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread

/**
 * Handles a scanned group QR code ("groupqrcode:<code>"): asks the server which group it is,
 * joins the group when the user is not in it yet, then opens the group's chat. The callback gets
 * true once the chat opens, false when the code is not a group code or the server refuses.
 */
object GroupQrResultHelper {
    private const val PREFIX = "groupqrcode:"

    @JvmStatic
    fun resolveQrResult(qrStr: String, context: Context, callback: (Boolean) -> Unit) {
        val code = if (qrStr.startsWith(PREFIX)) qrStr.substring(PREFIX.length) else ""
        if (code.isEmpty()) {
            callback(false)
            return
        }
        mainThread {
            val gateway = appManager.network.gateway
            val room = runCatching {
                val info = ioGet { gateway.request(apiRoomQrProcess(code), ApiRoomQrProcess.Response::class) }.model.data
                if (info == null || info.inRoom) info
                else ioGet { gateway.request(apiRoomQrApply(code), ApiRoomQrApply.Response::class) }.model.data ?: info
            }.getOrNull()
            if (room != null && room.roomId > 0) {
                appManager.group.gotoGroupChat(context, room.roomId.toString(), null)
                callback(true)
            } else {
                callback(false)
            }
        }
    }
}
