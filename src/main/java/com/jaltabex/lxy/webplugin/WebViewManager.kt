/*
 * Builds the Intents that open in-app web pages. getBrowserIntent picks one of three browser
 * activities from the URL: LZhuBrowserActivity when isLZhuHost matches, otherwise
 * ExternalSharingBrowserActivity when the menu is shown, the domain passes safeDomain and
 * wxshare=1 appears in the query or fragment, otherwise WebBrowserActivity. getFullScreenWebIntent
 * tags the URL with a millisecond requestId and chooses a transparent or opaque page. Report
 * intents are delegated to WebBrowserActivity.
 */
package com.jaltabex.lxy.webplugin

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.webview.ExternalSharingBrowserActivity
import com.jaltabex.lxy.webview.IWebView
import com.jaltabex.lxy.webview.LZhuBrowserActivity
import com.jaltabex.lxy.webview.LyWebActivity
import com.jaltabex.lxy.webview.TransparentLyWebActivity
import com.jaltabex.lxy.webview.WebBrowserActivity
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.CurrentTime

import unnamed.ProcessUtils

class WebViewManager(override val owner: IAppManager) : IWebView {

    override fun getBrowserIntent(url: String, showMenu: Boolean): Intent {
        // Checked first in the when below, so an LZhu host wins even when the wxshare conditions
        // also hold.
        val isLZHost = getAppManager().config.dhidConfig.isLZhuHost(url)
        // Short-circuits, so the query is only parsed when showMenu is true and safeDomain accepts
        // the URL.
        val hasWxShare = showMenu && getAppManager().config.urlConfig.safeDomain(url) && hasWxShareEnableQuery(url)
        val intent = Intent()
        val clazz = when {
            isLZHost -> LZhuBrowserActivity::class.java
            hasWxShare -> ExternalSharingBrowserActivity::class.java
            else -> WebBrowserActivity::class.java
        }
        intent.setClass(getAppShared().application, clazz)
        val params = Bundle().apply {
            putString("web_url", url)
            putBoolean("web_show_right_menu", showMenu)
        }
        // The colour goes straight onto the intent, not into params, and only for LZhu hosts.
        if (isLZHost) {
            //蓝制内置h5使用特殊状态栏颜色
            val color = ContextCompat.getColor(getApplicationContext(getAppShared()),R.color.new_ui_color_D2)
            intent.putExtra("top_bar_color",color)
        }
        // putExtras merges the bundle into the existing extras, so top_bar_color set above is
        // kept.
        intent.putExtras(params)
        return intent
    }

    /**
     * 外部WebApp全屏页，transparent 时使用透明页
     * */
    override fun getFullScreenWebIntent(url: String, transparent: Boolean): Intent {
        val intent = Intent()
        intent.setClass(
            getAppShared().application,
            if (transparent) TransparentLyWebActivity::class.java else LyWebActivity::class.java
        )
        val params = Bundle().apply {

            // The requestId is the current time in milliseconds, so each call yields a different
            // URL, e.g. requestId=12345 on one call and a larger value on the next.
            val urlNew = ProcessUtils.appendParams(url, hashMapOf("requestId" to CurrentTime.millis.toString()))
            putString("web_url", urlNew)
        }
        // Only the opaque page gets the progress flag.
        if (!transparent) {
            intent.putExtra("web_show_progress", true)
        }
        intent.putExtras(params)
        return intent
    }

    override fun getReportIntent(
        sourceType: Int,
        type: Int,
        chatItem: ChatItem,
        groupId: String?
    ): Intent {
        return WebBrowserActivity.getReportIntent(sourceType, type, chatItem, groupId)
    }

    override fun onCreate() {
    }

    /**
     * 从 query 判断是否存在 wxshare=1
     * URL形如：scheme://host/path?a=1&wxshare=1#/message
     */
    private fun hasWxShareEnableQuery(url: String): Boolean = runCatching {
        val uri = Uri.parse(url)
        // 1) 正常查询参数
        uri.getQueryParameter("wxshare") == "1" ||
            // 2) 若fragment中带有“?”查询串，也从它里面找 wxshare
            hasWxShareEnableFragmentQuery(uri.fragment)
    }.getOrDefault(false)

    private fun hasWxShareEnableFragmentQuery(fragment: String?): Boolean {
        // With no "?" or a null fragment the result is empty and the method returns false. For
        // fragment "/message?a=1&wxshare=1", q becomes "a=1&wxshare=1".
        val q = fragment.orEmpty().substringAfter("?", "")
        if (q.isEmpty()) return false
        val pseudo = Uri.parse("scheme://fragment?$q") // 伪造一个查询型URI来复用参数解析
        // Only the exact string "1" matches; "true" or "01" return false.
        return pseudo.getQueryParameter("wxshare") == "1"
    }

}
