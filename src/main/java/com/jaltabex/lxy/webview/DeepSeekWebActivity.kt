/*
 * Shows the DeepSeek web page in a transparent web activity. onCreate reads the keyboard flag from
 * the launching intent. injectJsWhenPageFinished later uses that flag, after each page load, to
 * focus the page's input field via JavaScript. The same hook enables context-menu filtering when
 * the view is a SystemWebView. Ad JavaScript is registered alongside the base scripts.
 */
package com.jaltabex.lxy.webview

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.widget.CustomInsetLayout
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.delay
import org.apache.cordova.engine.SystemWebView

class DeepSeekWebActivity : TransparentLyWebActivity() {
    private var showKeyBoard = false

    /**
     * Full-size root that applies system window insets.
     */
    override fun getRoot(): ViewGroup =
        CustomInsetLayout(this).apply {
            fitsSystemWindows = true
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0f
            )
        }

    override fun injectJsWhenPageFinished(view: WebView) {
        super.injectJsWhenPageFinished(view)
        if (showKeyBoard) {
            // Focus the input field shortly after load so the soft keyboard shows
            mainThread {
                // The 100 ms wait runs inside the main-thread coroutine, so the UI thread is not
                // blocked.
                delay(100)
                // Any Throwable is ignored, so a failed injection only leaves the field unfocused.
                try {
                    view.loadUrl(
                        "javascript:(function() {"
                                + "document.querySelector('.van-field__control').focus(); "
                                + "document.querySelector('.van-field__control').click(); "
                                + "})()"
                    )
                } catch (_: Throwable) {
                }
            }
        }

        if (view is SystemWebView) {
            view.setEnableFilterContextMenu(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to false when the launching intent lacks the extra.
        showKeyBoard = intent.getBooleanExtra(EXTRA_SHOW_KEYBOARD, false)
    }

    override fun getPageId(): Int {
        return 403
    }

    override fun disableLongClick(): Boolean {
        return false
    }

    override fun registerCustomJavaScript(view: WebView) {
        super.registerCustomJavaScript(view)
        appManager.webPlugin.registerAdJs(this, view)
    }

    companion object {
        /**
         * Key shared with DeepSeekManager, which sets it when launching this activity.
         */
        const val EXTRA_SHOW_KEYBOARD: String = "showKeyBoard"
    }
}
