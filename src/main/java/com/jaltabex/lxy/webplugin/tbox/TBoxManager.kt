/*
 * Opens the tbox web app for a business type and source code, after checking network and a dynamic
 * config switch. enable reads the TBOX_CONFIG dynamic config on each access. openBox builds a hash
 * route for the chosen business and starts a web activity at the installed entrypoint, passing the
 * route as an extra; with no installed entrypoint it triggers a web-app update and shows a wait
 * toast instead.
 */
package com.jaltabex.lxy.webplugin.tbox

import android.content.Intent
import android.widget.Toast
import com.jaltabex.lxy.box.ITBoxManager
import com.jaltabex.lxy.box.TBOX_BIZ
import com.jaltabex.lxy.box.TBOX_SOURCE
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.webview.LyWebActivity
import com.jaltabex.lxy.webview.TransparentLyWebActivity
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.NetworkUtils
import unnamed.ToastHelper

internal class TBoxManager(
        override val owner: IAppManager
    ) : ITBoxManager {

    override fun onCreate() {

    }

    override val enable: Boolean
        get() {
            // A missing config counts as disabled.
            val config = getAppManager().sync.config.dynamicConfig.getDynamicConfig(IDynamicConfig.Type.TBOX_CONFIG)
            return config != null && config.isEnable
        }

    override fun openBox(biz: TBOX_BIZ, source: TBOX_SOURCE, id: String?) {
        // Forwards the enum's integer value to the Int overload.
        openBox(biz, source.value, id)
    }

    override fun openBox(biz: TBOX_BIZ, source: Int, id: String?) {
        if (!NetworkUtils.isNetworkAvailable(getAppShared().application)) {
            ToastHelper.makeText(getAppShared().application, R.string.default_response_error, Toast.LENGTH_SHORT).show()
            return
        }
        // Checks the enable flag of the app manager's tBox, not this instance's own property.
        if(!getAppManager().tBox.enable) {
            ToastHelper.makeText(getAppShared().application, "功能即将上线，敬请期待～", Toast.LENGTH_SHORT).show()
            return
        }
        // Read before building the intent because it picks both the activity class and whether the
        // back-to-main-tab extra is added.
        val inMainTab = getAppManager().lifeStatus.isMainTabExist
        val appEntrypoint = getAppManager().webApp.getInstalledAppEntrypoint(APPID_TBOX)
        if (!appEntrypoint.isNullOrEmpty()) {
            // Example: PICK with id "42" and source 3 gives "#/pick?id=42&source=3"; a null id is
            // written as the text null. TIP ignores id.
            val urlExtension: String = when (biz) {
                TBOX_BIZ.PICK -> "#/pick?id=${id}&source=${source}"
                TBOX_BIZ.COUPON -> "#/coupon?id=${id}&source=${source}"
                TBOX_BIZ.TIP -> "#/?tip=1&source=${source}"
                else -> "#/?source=${source}"
            }
            if (USE_WEBAPP) {
                // From the main tab a transparent activity is used; otherwise LyWebActivity is
                // started with need_back_to_maintab also set.
                val clz = if (inMainTab) TransparentLyWebActivity::class.java else LyWebActivity::class.java
                val intent = Intent(getAppShared().application, clz)
                intent.putExtra("web_url", appEntrypoint)
                intent.putExtra("app_id", APPID_TBOX)
                intent.putExtra("extra_hide_menu", true)
                intent.putExtra("extra_url_extension", urlExtension)
                if (!inMainTab) {
                    intent.putExtra("need_back_to_maintab", true)
                }
                // Required because the activity is started from the application context rather
                // than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                getAppShared().application.startActivity(intent)
            }
        } else {
            // No installed entrypoint: request an update and tell the user to wait; the box is not
            // opened on this call.
            getAppManager().webApp.autoUpdate()
            ToastHelper.makeText(getAppShared().application, "加载中，请稍等～", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val APPID_TBOX = "tbox"

        private const val USE_WEBAPP = true
    }
}
