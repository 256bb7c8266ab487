/*
 * Opens the AI workshop payment page in the in-app web activity, but only after two checks in
 * order: network availability, then the workshop enable flag. Each failed check only shows a short
 * toast. The page URL comes from the entrypoint of the installed "vip" web app. If that app is
 * missing, an update is started instead and nothing opens.
 */
package com.jaltabex.lxy.webplugin.ai

import android.content.Intent
import android.widget.Toast
import com.jaltabex.lxy.ai.IAiWorkShopPayManager
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.webview.LyWebActivity
import com.jaltabex.tk.kernel.core.appShared
import unnamed.IntentUtils
import unnamed.NetworkUtil
import unnamed.ToastUtils

class AiWorkShopPayManager(override val owner: IAppManager) : IAiWorkShopPayManager {

    override fun onCreate() {

    }

    override fun open() {
        if (!NetworkUtil.isAvailable(appShared.application)) {
            ToastUtils.makeText(appShared.application, R.string.default_response_error, Toast.LENGTH_SHORT).show()
        } else if (!appManager.ai.workShop.enable) {
            ToastUtils.makeText(appShared.application, "暂不支持此功能，请耐心等待", Toast.LENGTH_SHORT).show()
        } else {
            val url = appManager.webApp.getInstalledAppEntrypoint("vip")
            // A null or empty entrypoint opens nothing here, so the page opens only on a later
            // call to open after the update.
            if (url.isNullOrEmpty()) {
                appManager.webApp.autoUpdate()
                ToastUtils.makeText(appShared.application, "加载中，请稍等～", Toast.LENGTH_SHORT).show()
            } else {
                Intent(appShared.application, LyWebActivity::class.java).run {
                    putExtra("web_url", url)
                    putExtra("app_id", "vip")
                    putExtra("extra_hide_menu", true)
                    // The "#/aiToken" fragment is passed separately from the base entrypoint URL,
                    // under its own extra.
                    putExtra("extra_url_extension", "#/aiToken")
                    IntentUtils.prepareIntent(this)
                    appShared.application.startActivity(this)
                }
            }
        }
    }
}
