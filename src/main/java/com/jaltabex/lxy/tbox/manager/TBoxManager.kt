/*
 * Launches the tbox web app and the reward-task page in web activities started from the
 * application context. Availability comes from the TBOX_CONFIG dynamic config, which is read fresh
 * each time enable is accessed. openBox checks three things in order: network, enable, then an
 * installed entrypoint. Each failed check shows a toast and returns early. Only after all three
 * pass does it build a hash query from biz and launch a transparent or full web page, depending on
 * whether the main tab exists.
 */
package com.jaltabex.lxy.tbox.manager

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.lxy.tbox.ITBoxManager
import com.jaltabex.lxy.tbox.TBOX_BIZ
import com.jaltabex.lxy.tbox.TBOX_SOURCE
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.webview.LyWebActivity
import com.jaltabex.lxy.webview.TransparentLyWebActivity
import com.jaltabex.lxy.webview.TransparentCordovaWebActivity
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.CurrentTime

import unnamed.BaseUrlProvider
import unnamed.IntentUtils
import unnamed.NetworkUtils
import unnamed.ToastUtils
import unnamed.WebUrlBuilder

class TBoxManager(override val owner: IAppManager) : ITBoxManager {
    companion object {
        private const val APPID_TBOX = "tbox"
        private const val USE_WEBAPP = true
    }

    override fun onCreate() {
    }

    override val enable: Boolean
        get() {
            // A null config counts as disabled. Nothing is cached, so a config change takes effect
            // on the next access.
            val dyConfig = appManager.sync.config.dynamicConfig.getDynamicConfig(IDynamicConfig.Type.TBOX_CONFIG)
            return dyConfig != null && dyConfig.isEnable
        }


    override fun openBox(biz: TBOX_BIZ, source: TBOX_SOURCE, id: String?) {
        openBox(biz, source.value, id)
    }

    override fun openRewardTask() {
        // requestId is set to the current time in milliseconds, so each launch gets a distinct
        // URL.
        val url = WebUrlBuilder.build(BaseUrlProvider.getBaseUrl(), object : HashMap<String, String>() {
            init {
                this["requestId"] = "${CurrentTime.millis}"
            }
        })
        val intent = Intent(appShared.application, TransparentCordovaWebActivity::class.java)
        appShared.application.startActivity(intent.also {
            it.putExtras(Bundle().also {
                it.putString("web_url", url)
                it.putBoolean("extra_key_full_window", false)
                it.putBoolean("hide_toolbar", true)
                it.putBoolean("hide_progressbar", true)
            })
            // This extra is added only when the main tab is gone; otherwise it is absent rather
            // than set to false.
            if (!appManager.lifeStatus.isMainTabExist) {
                it.putExtra("need_check_maintab_exist", true)
            }
            IntentUtils.applyDefaults(it)
        })
    }

    override fun openBox(biz: TBOX_BIZ, source: Int, id: String?) {
        if (!NetworkUtils.isNetworkAvailable(appShared.application)) {
            ToastUtils.makeText(appShared.application, R.string.default_response_error, Toast.LENGTH_SHORT).show()
            return
        }
        // Availability is read through appManager.tBox rather than directly from this instance.
        if (!appManager.tBox.enable) {
            ToastUtils.makeText(appShared.application, "功能即将上线，敬请期待～", Toast.LENGTH_SHORT).show()
            return
        }
        val isMainTabExist = appManager.lifeStatus.isMainTabExist
        val entrypoint = appManager.webApp.getInstalledAppEntrypoint(APPID_TBOX)
        // USE_WEBAPP is the constant true, so only a null or empty entrypoint reaches this branch.
        // It triggers autoUpdate and returns, so the user has to open the box again once the app
        // is installed.
        if (!USE_WEBAPP || entrypoint.isNullOrEmpty()) {
            appManager.webApp.autoUpdate()
            ToastUtils.makeText(appShared.application, "加载中，请稍等～", Toast.LENGTH_SHORT).show()
            return
        }
        // For example, PICK with id "42" and source 3 gives "#/pick?id=42&source=3". A null id is
        // written into the query as the text null.
        val query = when (biz) {
            TBOX_BIZ.PICK -> { "#/pick?id=${id}&source=${source}" }
            TBOX_BIZ.COUPON -> { "#/coupon?id=${id}&source=${source}" }
            TBOX_BIZ.TIP -> { "#/?tip=1&source=${source}" }
            TBOX_BIZ.PACKAGE -> { "#/?toPackage=1&source=${source}" }
            else -> { "#/?source=${source}" }
        }
        // When the main tab is alive, a transparent page overlays it; otherwise the full page
        // opens.
        val javaClass = if (isMainTabExist) TransparentLyWebActivity::class.java else LyWebActivity::class.java
        val intent = Intent(appShared.application, javaClass).also {
            it.putExtra("web_url", entrypoint)
            it.putExtra("app_id", APPID_TBOX)
            it.putExtra("extra_hide_menu", true) //默认隐藏菜单
            it.putExtra("extra_url_extension", query)
            if (!isMainTabExist) {
                // without the main tab, return to it when this page closes
                it.putExtra("need_back_to_maintab", true)
            }
            // This flag is required because startActivity is called on the application context,
            // not on an Activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        appShared.application.startActivity(intent)
    }
}
