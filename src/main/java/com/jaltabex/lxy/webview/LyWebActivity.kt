package com.jaltabex.lxy.webview

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.jaltabex.lxy.core.getAppManager
import org.apache.cordova.engine.SystemWebView
import org.apache.cordova.engine.SystemWebViewClient
import org.apache.cordova.engine.SystemWebViewEngine

/**
 * Full-window web app page. Reads "web_url" (plus an optional "extra_url_extension" appended to
 * it) from the launching intent; subclasses pick the root layout, page id and the scripts added to
 * the page.
 */
open class LyWebActivity : BaseWebViewActivity() {

    companion object {
        const val TAG = "LyWebActivity"
    }

    open val isTransParent: Boolean
        get() = false

    protected var appId: String? = null

    open fun getPageId(): Int = 401

    /** Long presses on the page are swallowed unless a subclass returns false. */
    open fun disableLongClick(): Boolean = true

    open fun getRoot(): ViewGroup = FrameLayout(this).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** Called after every finished page load. */
    open fun injectJsWhenPageFinished(view: WebView) {
    }

    /** Called once, when the web view is set up, to add JavaScript interfaces. */
    open fun registerCustomJavaScript(view: WebView) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appId = intent.getStringExtra("app_id")
        if (intent.getBooleanExtra("need_back_to_maintab", false)) {
            mNeedBackToMain = !getAppManager().lifeStatus.isMainTabExist
        }
        val url = intent.getStringExtra("web_url")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val extension = intent.getStringExtra("extra_url_extension")
        loadUrl(if (extension.isNullOrEmpty()) url else url + extension)
    }

    override fun createViews() {
        val root = getRoot()
        if (isTransParent) {
            root.setBackgroundColor(Color.TRANSPARENT)
        }
        val webView = appView.view
        if (webView.parent != null && webView.parent != root) {
            (webView.parent as ViewGroup).removeView(webView)
        }
        webView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root.addView(webView)
        setContentView(root)

        if (webView is SystemWebView) {
            removeSystemJavaScriptInterface()
            registerCustomJavaScript(webView)
            webView.webViewClient = object : SystemWebViewClient(appView.engine as SystemWebViewEngine) {
                override fun onPageFinished(view: WebView, url: String?) {
                    super.onPageFinished(view, url)
                    injectJsWhenPageFinished(view)
                }
            }
            if (disableLongClick()) {
                webView.isHapticFeedbackEnabled = false
                webView.setOnLongClickListener { true }
            }
        }
        if (intent.getBooleanExtra("web_show_progress", false).not()) {
            webView.visibility = View.VISIBLE
        }
        webView.requestFocusFromTouch()
    }
}
