/*
 * Browser activity that always shows a more menu and opens a share sheet from it, with
 * showExternalWechatActions enabled. When the sheet asks for share data, the current URL is
 * captured and the page's share object is requested with a timeout. createShareData then builds
 * the link data from that object. The sheet also has a refresh action that reloads the page.
 */
package com.jaltabex.lxy.webview

import android.os.Bundle
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.webplugin.WebShareLinkAction
import com.jaltabex.lxy.webplugin.WebShareLinkData

class ExternalSharingBrowserActivity : WebBrowserActivity() {

    override fun forceShowMoreMenu(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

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
                        // Any Throwable from reload is caught and ignored, so the click does not
                        // propagate an error.
                        appView.reload()
                    } catch (ignored: Throwable) {
                    }
                }
            ),
            source = "more",
            showExternalWechatActions = true
        )
    }

    /**
     * Without a share object the thumbnail is empty, and a blank title or description is replaced
     * by the captured URL. The link itself is always that captured URL.
     */
    private fun createShareData(shareObject: WebShareObject?, fallbackUrl: String): WebShareLinkData {
        val thumbnailUrl = shareObject?.iconUrl ?: ""
        val title = getWebTitle(shareObject).ifBlank { fallbackUrl }
        val desc = getWebDesc(shareObject).ifBlank { fallbackUrl }
        return WebShareLinkData(thumbnailUrl, title, desc, fallbackUrl)
    }

    companion object {
        /**
         * Wait time in milliseconds passed to requestWebShareObject.
         */
        private const val WEB_SHARE_OBJECT_TIMEOUT_MS = 2000L
    }
}
