/*
 * Runs a Cordova web page full screen, or as a transparent popup when the launching intent sets
 * EXTRA_KEY_IS_POPUP. In popup mode the root background is cleared in createViews and the web view
 * background is cleared after each loadUrl. finish drops the exit animation. The web view client
 * drives the progress bar, the error view and loadingFinished from page start and finish events.
 */
package com.jaltabex.lxy.webview

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView

import org.apache.cordova.CordovaWebView
import org.apache.cordovaOld.CordovaWebViewClient
import org.apache.cordovaOld.IceCreamCordovaWebViewClient

import unnamed.LogUtil
import unnamed.WebActivityHelper

class FullScreenWebActivity : CordovaWebActivity() {

    companion object {
        const val EXTRA_KEY_IS_POPUP = "is_popup"
    }

    /**
     * Read on first use and then cached. Missing extras, a missing key or any exception while
     * reading all give false.
     */
    private val isPopup by lazy {
        try {
            intent.extras?.getBoolean(EXTRA_KEY_IS_POPUP, false)
        } catch (e: Exception) {
            false
        } ?: false
    }

    override fun createViews() {
        super.createViews()
        if (isPopup) {
            rootLayout?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations after finishing turns off the window transition.
        overridePendingTransition(0, 0)
    }

    override fun loadUrl(url: String) {
        // The background is set after super.loadUrl has run; if appView or its view is null, the
        // call is skipped.
        super.loadUrl(url)
        if (isPopup) {
            appView?.view?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun makeWebViewClient(webView: CordovaWebView): CordovaWebViewClient {
        return object: IceCreamCordovaWebViewClient(this, webView){
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressBar.stop()
                loadingFinished = true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.start()
                errorView.visibility = View.GONE
                loadingFinished = false
                LogUtil.info(CordovaWebActivity.TAG, "onPageStarted url:$url")
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                super.onReceivedSslError(view, handler, error)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WebActivityHelper.setup(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }
}
