package com.jaltabex.lxy.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import com.jaltabex.lxy.webview.widget.WebViewProgressBar
import org.apache.cordova.CordovaWebView
import org.apache.cordova.engine.SystemWebView
import org.apache.cordova.engine.SystemWebViewClient
import org.apache.cordova.engine.SystemWebViewEngine

/**
 * H5 page opened by the WEB_H5 route: "web_url" is loaded under a progress bar, with an error
 * view that reloads the page when tapped.
 */
open class CordovaWebActivity : BaseWebViewActivity() {

    companion object {
        const val TAG = "CordovaWebActivity"
    }

    open val isTransParent: Boolean
        get() = false

    var loadingFinished: Boolean = false

    protected var rootLayout: ViewGroup? = null

    internal val progressBar by lazy {
        WebViewProgressBar(this, null).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (3 * resources.displayMetrics.density).toInt())
        }
    }

    internal val errorView by lazy {
        View.inflate(this, R.layout.layout_browser_error, null).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            visibility = View.GONE
            isClickable = true
            setOnClickListener {
                visibility = View.GONE
                appView.reload()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("web_url")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        loadUrl(url)
    }

    override fun createViews() {
        val root = RelativeLayout(this)
        if (isTransParent) {
            root.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }
        rootLayout = root
        val webView = appView.view
        if (webView.parent != null && webView.parent != root) {
            (webView.parent as ViewGroup).removeView(webView)
        }
        webView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root.addView(webView)
        if (webView is SystemWebView) {
            removeSystemJavaScriptInterface()
            webView.webViewClient = makeWebViewClient(appView)
        }
        root.addView(progressBar)
        root.addView(errorView)
        setContentView(root)
        webView.requestFocusFromTouch()
    }

    /** The client for the page; the default one drives the progress bar and the error view. */
    open fun makeWebViewClient(webView: CordovaWebView): SystemWebViewClient {
        return object : SystemWebViewClient(webView.engine as SystemWebViewEngine) {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.start()
                errorView.visibility = View.GONE
                loadingFinished = false
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                progressBar.stop()
                loadingFinished = true
            }
        }
    }

    override fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
        runOnUiThread {
            errorView.visibility = View.VISIBLE
        }
    }
}
