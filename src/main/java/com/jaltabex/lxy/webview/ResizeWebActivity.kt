/*
 * Hosts a web page in a full-size root that fits system windows, and can optionally focus an input
 * field once the page loads. onCreate stores the launch flag from the intent. When a page
 * finishes, that flag decides whether a script focuses and clicks the page's first matching field.
 * SystemWebView instances also get context-menu filtering, and script registration adds the app
 * web plugin's ad script.
 */
package com.jaltabex.lxy.webview

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.uikit.widget.CustomInsetLayout
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.delay
import org.apache.cordova.engine.SystemWebView

class ResizeWebActivity : TransparentLyWebActivity() {

    companion object {
        const val EXTRA_SHOW_KEYBOARD = "showKeyBoard"
    }

    /**
     * Stays false unless the launch intent carries EXTRA_SHOW_KEYBOARD set to true.
     */
    private var showKeyBoard: Boolean = false

    override fun getPageId(): Int {
        return 402
    }
    override fun disableLongClick(): Boolean = false
    override fun getRoot(): ViewGroup {
        val root = CustomInsetLayout(this).apply {
            fitsSystemWindows = true
            // Fills the parent in both directions; the weight is zero, so it takes no share of
            // spare space.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0f
            )
        }
        return root
    }

    override fun injectJsWhenPageFinished(view: WebView) {
        super.injectJsWhenPageFinished(view)
        if (showKeyBoard) {
            mainThread {
                // Give the page a moment before focusing the input field to open the keyboard
                delay(100)
                try {
                    // querySelector picks only the first element with this class; any failure of
                    // this call is caught and ignored, so loading goes on unaffected.
                    view.loadUrl("javascript:(function() {document.querySelector('.van-field__control').focus(); document.querySelector('.van-field__control').click(); })()")
                } catch (throwable: Throwable) {
                }
            }
        }
        if (view is SystemWebView) {
            view.setEnableFilterContextMenu(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to false, so no field is focused automatically.
        showKeyBoard = intent.getBooleanExtra(EXTRA_SHOW_KEYBOARD, false)
    }

    override fun registerCustomJavaScript(view: WebView) {
        super.registerCustomJavaScript(view)
        getAppManager().webPlugin.registerAdJs(this, view)
    }
}
