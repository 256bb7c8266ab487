/*
 * A web activity that reports itself transparent, clears the web view background after each load,
 * wraps creation with the init and style helpers, and turns off the pause transition animation.
 */
package com.jaltabex.lxy.webview

import android.graphics.Color
import android.os.Bundle
import unnamed.ActivityInitHelper
import unnamed.ActivityStyleHelper

open class TransparentLyWebActivity : LyWebActivity() {

    override val isTransParent: Boolean
        get() = true

    override fun loadUrl(url: String) {
        super.loadUrl(url)
        // This runs after super.loadUrl, so each load leaves the web view see-through; a null
        // appView or view skips it.
        appView?.view?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInitHelper.initActivity(this)
        super.onCreate(savedInstanceState)
        ActivityStyleHelper.applyStyle(this)
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }
}
