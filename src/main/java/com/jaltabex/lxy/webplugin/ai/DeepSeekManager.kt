/*
 * Decides whether the DeepSeek web feature is available and opens it. Both public entry points
 * funnel into openDeepSeek. openDeepSeek looks up the installed web app's entrypoint, builds a
 * hash-route suffix and starts DeepSeekWebActivity with the URL parts as extras. When no
 * entrypoint exists, it triggers a web app update and shows a waiting toast instead. enable
 * combines the OS level, the config switch and the brand shield.
 */
package com.jaltabex.lxy.webplugin.ai

import android.content.Intent
import android.os.Build
import android.widget.Toast
import com.jaltabex.lxy.ai.DeepSeekFrom
import com.jaltabex.lxy.ai.IDeepSeekManager
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.webview.DeepSeekWebActivity
import com.jaltabex.tk.kernel.core.appShared
import java.net.URLEncoder
import unnamed.IntentUtils
import unnamed.ToastUtils

class DeepSeekManager(override val owner: IAppManager): IDeepSeekManager {

    // Shielded when the config lists "ALL" or the channel prefix before the first "_"
    private val isBranchShield : Boolean by lazy {
        // Evaluated once per instance because of lazy. Any exception while reading config or
        // channel gives null, and a null shieldBrand skips let; both fall back to not shielded.
        // Example: channelId "abc_01" is checked as "abc".
        runCatching {
            appManager.config.dhidConfig.config.deepSeekConfig.shieldBrand?.let {shieldBrand ->
                shieldBrand.contains("ALL") || shieldBrand.contains(appManager
                    .deviceInfo.channelId.split("_").get(0))
            }
        }.getOrNull() ?: false
    }

    /**
     * Recomputed on every read, so config changes apply except for the cached shield; requires API
     * 26 or later.
     */
    override val enable: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                appManager.config.dhidConfig.config.deepSeekConfig.enable && !isBranchShield

    override fun onCreate() {
    }

    override fun open(seekMode: Int, question: String?, from: DeepSeekFrom) {
        openDeepSeek(seekMode, question, from = from)
    }

    override fun openHistory(from: DeepSeekFrom) {
        openDeepSeek(0, goHistory = true, from = from)
    }

    private fun openDeepSeek(seekMode: Int, question: String? = null,
                             goHistory: Boolean = false, from: DeepSeekFrom) {
        val webPage = appManager.webApp.getInstalledAppEntrypoint(APPID_DEEP_SEEK)
        if (!webPage.isNullOrEmpty()) {
            // Example: 3 becomes "1,2", 0 becomes an empty mode, and 2 stays "2".
            val mode = when(seekMode){
                3 -> "1,2"
                0 -> ""
                else -> seekMode.toString()
            }
            // The history route ignores mode and question. The normal route URL-encodes the
            // question, so "a b" becomes "a+b", and null becomes empty.
            val extensionString = if(goHistory) {
                "#/history?from=${from.value}"
            } else {
                "#/?mode=${mode}&from=${from.value}&question=${
                    URLEncoder.encode(question ?: "")
                }"
            }
            val intent = Intent(appShared.application, DeepSeekWebActivity::class.java)
            intent.putExtra("web_url", webPage)
            intent.putExtra("app_id", APPID_DEEP_SEEK)
            intent.putExtra("extra_url_extension", extensionString)
            // The keyboard is requested only for a normal open with no question to prefill.
            intent.putExtra(DeepSeekWebActivity.EXTRA_SHOW_KEYBOARD, !goHistory && question.isNullOrEmpty())
            IntentUtils.prepareIntent(intent)
            appShared.application.startActivity(intent)
        } else {
            // Reached when the entrypoint is null or empty.
            appManager.webApp.autoUpdate()
            ToastUtils.makeText(appShared.application, "加载中，请稍等～", Toast.LENGTH_SHORT)
                .show()
        }
    }

    override val tabEntrance: Boolean
        get() = false

    companion object {
        const val APPID_DEEP_SEEK = "ds"
    }
}
