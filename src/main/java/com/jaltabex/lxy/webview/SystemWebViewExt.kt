package com.jaltabex.lxy.webview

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
