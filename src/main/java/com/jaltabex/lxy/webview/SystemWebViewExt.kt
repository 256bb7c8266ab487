package com.jaltabex.lxy.webview

import android.webkit.WebView
import org.apache.cordova.CordovaWebView
import org.apache.cordova.engine.SystemWebView

/**
 * When enabled, a long press on the page opens no context menu (every item is filtered out);
 * disabling removes the filter.
 */
fun SystemWebView.setEnableFilterContextMenu(enable: Boolean) {
    if (enable) {
        setOnCreateContextMenuListener { menu, _, _ -> menu.clear() }
    } else {
        setOnCreateContextMenuListener(null)
    }
}

/** Reloads the current page in the engine's WebView (Cordova 14's CordovaWebView has no reload). */
fun CordovaWebView.reload() {
    (view as? WebView)?.reload()
}
