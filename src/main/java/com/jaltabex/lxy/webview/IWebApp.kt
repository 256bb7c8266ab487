/*
 * Declares a manager for web apps addressed by appId. It covers loading default packages from a
 * config, opening an app or building its intent, updating apps, and reading an installed app's
 * version and entrypoint.
 */
package com.jaltabex.lxy.webview

import android.content.Intent
import com.jaltabex.lxy.core.IManager
import org.json.JSONObject

interface IWebApp : IManager {

    fun addDefaultPackages(uid: String, miniProgramsConfig: JSONObject)

    /**
     * By default the opened page is transparent and returns to the main tab. The Boolean reports
     * the outcome of the open.
     */
    fun open(appId: String, urlExtension: String? = null, transparent: Boolean = true, backToMainTab: Boolean = true): Boolean

    fun openVoipPay(urlExtension: String? = null): Boolean

    /**
     * The Intent is nullable, so callers must handle a null result.
     */
    fun getWebAppIntent(appId: String, urlExtension: String? = null, transparent: Boolean = true,
                        backToMainTab: Boolean = true, voipUsage: Boolean = false, showTip: Boolean = true): Intent?

    fun autoUpdate(miniProgramsConfig: JSONObject)

    fun autoUpdate()

    fun noAuthSync()

    fun getInstalledAppVersion(appId: String): Int

    fun getInstalledAppEntrypoint(appId: String): String?
}
