/*
 * Browser activity with page id 403 that always shows the more and close menus and always allows
 * going back. Its more menu opens a share sheet with a refresh action. On create it registers a
 * page-show timing event whose parameters report load success and load failure. In teenager mode
 * it shows a custom toast and finishes straight away.
 */
package com.jaltabex.lxy.webview

import android.os.Bundle
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.webplugin.WebShareLinkAction
import com.jaltabex.lxy.webplugin.WebShareLinkData
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.CustomToast

class LZhuBrowserActivity : WebBrowserActivity() {

    override fun showMoreMenu() {
        getAppManager().webPlugin.showShareLinkBottomSheet(
            activity = this,
            requestShareData = { onFinish ->
                val currentUrl = appView.url ?: ""
                requestWebShareObject(WEB_SHARE_OBJECT_TIMEOUT_MS) { shareObject ->
                    onFinish(createShareData(shareObject, currentUrl))
                }
            },
            extraAction = WebShareLinkAction(
                iconRes = R.drawable.ic_lzhu_browser_refresh,
                title = getString(R.string.string_refresh),
                onClick = {
                    try {
                        appView.reload()
                    } catch (ignored: Throwable) {
                    }
                }
            ),
            source = "more"
        )
    }

    override val pageId: Int = 403

    override fun forceShowMoreMenu(): Boolean = true

    override fun showCloseMenu(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parameters are built inside a provider lambda, so they are read whenever the monitor
        // calls it, not fixed here. For example, a page that finished loading without error gives
        // loadStatus 1 and loadError 0.
        getAppManager().monitor.event.pageShowTimeWithParamsProvider(this, PageName.LZhu) {
            mapOf(
                PARAM_LOAD_STATUS to if (loadingFinished) 1 else 0,
                PARAM_LOAD_ERROR to if (isLoadFail) 1 else 0
            )
        }
        // The check runs after the monitor registration. finish goes through
        // BaseWebViewActivity.finish, which may still open the main tab.
        if (getAppManager().teenagerMode.isOpen()) {
            CustomToast.makeCustomView(
                getAppShared().application,
                com.jaltabex.lxy.uikit.R.layout.custom_toast
            ).show()
            finish()
        }
    }

    override fun checkShouldGoBack(url: String) {
        // The url is ignored, and shouldGoBack is set to true for every page.
        shouldGoBack = true
    }

    override fun disableLongClick(): Boolean {
        // Returning false leaves long clicks enabled in this browser.
        return false
    }

    /**
     * Same fallback rule as the shared browser: a blank title or description becomes the captured
     * URL, and a missing share object gives an empty thumbnail.
     */
    private fun createShareData(shareObject: WebShareObject?, fallbackUrl: String): WebShareLinkData {
        val thumbnailUrl = shareObject?.iconUrl ?: ""
        val title = getWebTitle(shareObject).ifBlank { fallbackUrl }
        val desc = getWebDesc(shareObject).ifBlank { fallbackUrl }
        return WebShareLinkData(thumbnailUrl, title, desc, fallbackUrl)
    }

    companion object {
        /**
         * Wait time in milliseconds for the page's share object.
         */
        private const val WEB_SHARE_OBJECT_TIMEOUT_MS = 2000L
        private const val PARAM_LOAD_STATUS = "loadStatus"
        private const val PARAM_LOAD_ERROR = "loadError"
    }
}
