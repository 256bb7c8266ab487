package com.jaltabex.lxy.webplugin

import android.content.Intent
import android.widget.Toast
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.webview.IWebApp
import com.jaltabex.lxy.webview.LyWebActivity
import com.jaltabex.lxy.webview.TransparentLyWebActivity
import com.jaltabex.lxy.webview.VoipPayWebActivity
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.jvm.Logger
import org.json.JSONObject
import unnamed.IntentUtils
import unnamed.ToastUtils

/**
 * Registry of the web apps ("mini programs") the server offers. The config maps each app id to an
 * object holding at least "version" and "entrypoint" (the page to load). Entries are kept in the
 * WEBVIEW store per app id; a newer version replaces an older one.
 */
class WebAppManager(override val owner: IAppManager) : IWebApp {

    companion object {
        private const val TAG = "WebAppManager"
        private const val KEY_LAST_CONFIG = "webapp_last_config"
        private const val KEY_APP_PREFIX = "webapp_"
        private const val KEY_VERSION = "version"
        private const val KEY_ENTRYPOINT = "entrypoint"
        private const val VIP_APP_ID = "vip"
    }

    override fun onCreate() {
    }

    override fun addDefaultPackages(uid: String, miniProgramsConfig: JSONObject) {
        Logger.info(TAG, { "addDefaultPackages uid:$uid" })
        install(miniProgramsConfig)
    }

    override fun autoUpdate(miniProgramsConfig: JSONObject) {
        SPUtil.saveValue(SPUtil.SCENE.WEBVIEW, KEY_LAST_CONFIG, miniProgramsConfig.toString())
        install(miniProgramsConfig)
    }

    /** Applies the last config received again, filling in apps that are not registered yet. */
    override fun autoUpdate() {
        val saved = SPUtil.getString(SPUtil.SCENE.WEBVIEW, KEY_LAST_CONFIG, "")
        if (saved.isEmpty()) return
        try {
            install(JSONObject(saved))
        } catch (e: Exception) {
            Logger.info(TAG, { "autoUpdate bad saved config: ${e.message}" })
        }
    }

    override fun noAuthSync() {
        autoUpdate()
    }

    private fun install(config: JSONObject) {
        val keys = config.keys()
        while (keys.hasNext()) {
            val appId = keys.next()
            val app = config.optJSONObject(appId) ?: continue
            val version = app.optInt(KEY_VERSION, 0)
            val entrypoint = app.optString(KEY_ENTRYPOINT, "")
            if (entrypoint.isEmpty()) continue
            if (version < getInstalledAppVersion(appId)) continue
            val record = JSONObject().put(KEY_VERSION, version).put(KEY_ENTRYPOINT, entrypoint)
            SPUtil.saveValue(SPUtil.SCENE.WEBVIEW, KEY_APP_PREFIX + appId, record.toString())
        }
    }

    private fun record(appId: String): JSONObject? {
        val saved = SPUtil.getString(SPUtil.SCENE.WEBVIEW, KEY_APP_PREFIX + appId, "")
        if (saved.isEmpty()) return null
        return try {
            JSONObject(saved)
        } catch (e: Exception) {
            null
        }
    }

    override fun getInstalledAppVersion(appId: String): Int = record(appId)?.optInt(KEY_VERSION, 0) ?: 0

    override fun getInstalledAppEntrypoint(appId: String): String? =
        record(appId)?.optString(KEY_ENTRYPOINT, "")?.takeIf { it.isNotEmpty() }

    override fun getWebAppIntent(
        appId: String, urlExtension: String?, transparent: Boolean,
        backToMainTab: Boolean, voipUsage: Boolean, showTip: Boolean
    ): Intent? {
        val url = getInstalledAppEntrypoint(appId)
        if (url.isNullOrEmpty()) {
            // Not registered yet: ask for an update; the caller opens again later.
            autoUpdate()
            if (showTip) {
                ToastUtils.makeText(getAppShared().application, "加载中，请稍等～", Toast.LENGTH_SHORT).show()
            }
            return null
        }
        val clazz = when {
            voipUsage -> VoipPayWebActivity::class.java
            transparent -> TransparentLyWebActivity::class.java
            else -> LyWebActivity::class.java
        }
        return Intent(getAppShared().application, clazz).apply {
            putExtra("web_url", url)
            putExtra("app_id", appId)
            putExtra("extra_hide_menu", true)
            if (!urlExtension.isNullOrEmpty()) putExtra("extra_url_extension", urlExtension)
            if (backToMainTab && !owner.lifeStatus.isMainTabExist) putExtra("need_back_to_maintab", true)
            IntentUtils.prepareIntent(this)
        }
    }

    override fun open(appId: String, urlExtension: String?, transparent: Boolean, backToMainTab: Boolean): Boolean {
        val intent = getWebAppIntent(appId, urlExtension, transparent, backToMainTab) ?: return false
        getAppShared().application.startActivity(intent)
        return true
    }

    override fun openVoipPay(urlExtension: String?): Boolean {
        val intent = getWebAppIntent(VIP_APP_ID, urlExtension, voipUsage = true) ?: return false
        getAppShared().application.startActivity(intent)
        return true
    }
}
