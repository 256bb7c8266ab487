/*
 * Contract for the web plugin service: building the general plugin for a WebView, module and JS
 * SDK paths, ad bridge registration, and opening the share-link bottom sheet.
 */
package com.jaltabex.lxy.webplugin

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import com.jaltabex.lxy.core.IManager
import unnamed.BasePlugin

interface IWebPluginManager : IManager {

    /**
     * 创建通用插件
     */
    fun createGeneralPlugin(activity: Activity, webView: WebView):  BasePlugin

    val getWebModuleFilePath: String

    fun getJSSDKPath(): String

    fun registerAdJs(context: Context, webView: WebView)

    fun showShareLinkBottomSheet(activity: Activity, shareData: WebShareLinkData)

    /**
     * Lets share data arrive later: the caller's function receives a callback and passes the
     * WebShareLinkData to it.
     */
    fun showShareLinkBottomSheet(
        activity: Activity,
        requestShareData: ((WebShareLinkData) -> Unit) -> Unit,
        extraAction: WebShareLinkAction?,
        source: String = WebShareLinkSource.MORE,
        showExternalWechatActions: Boolean = false
    )
}
