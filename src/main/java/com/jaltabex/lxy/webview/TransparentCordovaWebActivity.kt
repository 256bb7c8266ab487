package com.jaltabex.lxy.webview

import android.graphics.Color

/** CordovaWebActivity over a see-through window; the web view's own background is cleared on each load. */
open class TransparentCordovaWebActivity : CordovaWebActivity() {

    override val isTransParent: Boolean
        get() = true

    override fun loadUrl(url: String) {
        super.loadUrl(url)
        appView?.view?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }
}
