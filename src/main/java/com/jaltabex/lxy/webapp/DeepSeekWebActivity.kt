/*
 * A transparent web activity with a full-size, inset-aware root layout. It reads a keyboard flag
 * from its intent in onCreate. After each page finishes, it can focus and click the page's input
 * field, and it enables context-menu filtering. It also registers ad JavaScript on the web view.
 */
package com.jaltabex.lxy.webapp

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.uikit.widget.CustomInsetLayout
import com.jaltabex.tk.kernel.core.mainThread

import kotlinx.coroutines.delay

import org.apache.cordovaNew.engine.SystemWebView

class DeepSeekWebActivity : TransparentLyWebActivity() {

    companion object {
        const val EXTRA_SHOW_KEYBOARD = "showKeyBoard"
    }

    override fun getPageId() = 403
    private var showKeyBoard = false

    override fun getRoot(): ViewGroup {
        return CustomInsetLayout(this).apply {
            fitsSystemWindows = true
            // A weight of 0 with MATCH_PARENT in both directions makes the root fill its parent
            // rather than share space by weight.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f)
        }
    }

    override fun disableLongClick() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag defaults to false when the intent has no such extra.
        showKeyBoard = intent.getBooleanExtra(EXTRA_SHOW_KEYBOARD, false)
    }

    override fun injectJsWhenPageFinished(view: WebView) {
        super.injectJsWhenPageFinished(view)
        if (showKeyBoard) {
            mainThread {
                // The script runs about 100 ms after the page-finished callback, on the main
                // thread. Any exception from loadUrl is swallowed by runCatching.
                delay(100L)
                runCatching {
                    view.loadUrl("javascript:(function() {document.querySelector('.van-field__control').focus(); document.querySelector('.van-field__control').click(); })()")
                }
            }
        }
        // Only a SystemWebView offers context-menu filtering, so other WebView types skip this
        // step.
        if (view is SystemWebView) {
            view.setEnableFilterContextMenu(true)
        }
    }

    override fun registerCustomJavaScript(view: WebView) {
        super.registerCustomJavaScript(view)
        getAppManager().webPlugin.registerAdJs(this, view)
    }

}
