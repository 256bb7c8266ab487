/*
 * Base for the QR handlers. It holds the activity and the callback, and process receives the
 * scanned string.
 */
package com.jaltabex.lxy.mediakit.qrcode.action

import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

abstract class IProcess(context: FrameworkBaseActivity, callback: RequestCallback) {
    var context: FrameworkBaseActivity = context
    var callback: RequestCallback = callback

    interface RequestCallback {
        fun onFinish(success: Boolean)
    }

    abstract fun process(data: String)
}
