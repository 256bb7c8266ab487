/*
 * Passes scanned group codes to the chat manager and forwards its boolean result to the callback
 * unchanged.
 */
package com.jaltabex.lxy.mediakit.qrcode.action

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

//群二维码
class GroupProcess(context: FrameworkBaseActivity, callback: RequestCallback) : IProcess(context, callback) {

    override fun process(data: String) {
        Global.appManager.chat.processGroupQrCode(data, context) { result: Boolean -> callback.onFinish(result) }
    }
}
