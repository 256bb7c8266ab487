package com.jaltabex.lxy.mediakit.qrcode.action

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

/** A scanned web address: opened in the in-app browser. */
class BrowserProcess(context: FrameworkBaseActivity, callback: RequestCallback) : IProcess(context, callback) {

    override fun process(data: String) {
        val opened = runCatching {
            context.startActivity(Global.appManager.webview.getBrowserIntent(data, true))
        }.isSuccess
        callback.onFinish(opened)
    }

    companion object {
        fun isBrowserUrl(data: String?): Boolean {
            val lower = data?.trim()?.lowercase() ?: return false
            return lower.startsWith("http://") || lower.startsWith("https://")
        }
    }
}
