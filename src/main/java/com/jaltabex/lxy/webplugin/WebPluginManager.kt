/*
 * Implements the web plugin service by delegating to other classes. Paths come from the
 * WebModulePaths singleton, and ad registration goes to AdJsBridge. Both share overloads build a
 * WebShareLinkBottomSheet and show it straight away.
 */
package com.jaltabex.lxy.webplugin

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.webplugin.general.view.WebShareLinkBottomSheet
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.BasePlugin
import unnamed.WebModulePaths

class WebPluginManager(owner: IAppManager) : IWebPluginManager {
    /**
     * Read from WebModulePaths once on first access and cached for the life of this manager.
     */
    override val getWebModuleFilePath: String by lazy {
        WebModulePaths.getInstance().getModuleDir()
    }
    /**
     * Empty, so no setup is needed before the other methods are called.
     */
    override fun onCreate() {

    }

    /**
     * 创建通用插件
     */
    override fun createGeneralPlugin(
        activity: Activity,
        webView: WebView
    ): BasePlugin {
        // The activity and webView are not passed on, and each call returns a new GeneralPlugin.
        return GeneralPlugin()
    }

    override fun getJSSDKPath(): String {
        // A null path becomes an empty string, so callers check for empty rather than null.
        return WebModulePaths.getInstance().getJsSdkPath(getAppShared().application) ?: ""
    }

    override fun registerAdJs(context: Context, webView: WebView) {
        AdJsBridge.registerBridge(context, webView)
    }

    override fun showShareLinkBottomSheet(activity: Activity, shareData: WebShareLinkData) {
        WebShareLinkBottomSheet(activity, shareData).show()
    }

    /**
     * Defaults come from the interface, because Kotlin overrides inherit default values and cannot
     * restate them.
     */
    override fun showShareLinkBottomSheet(
        activity: Activity,
        requestShareData: ((WebShareLinkData) -> Unit) -> Unit,
        extraAction: WebShareLinkAction?,
        source: String,
        showExternalWechatActions: Boolean
    ) {
        WebShareLinkBottomSheet(
            activity = activity,
            requestShareData = requestShareData,
            extraAction = extraAction,
            source = source,
            showExternalWechatActions = showExternalWechatActions
        ).show()
    }

    override val owner: IAppManager = owner
}
