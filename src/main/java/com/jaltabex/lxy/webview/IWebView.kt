/*
 * Declares a manager that builds intents for a full-screen web page, a browser page, and a report
 * page about a chat item.
 */
package com.jaltabex.lxy.webview

import android.content.Intent
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.core.IManager

interface IWebView : IManager {

    fun getFullScreenWebIntent(url: String, transparent: Boolean = false): Intent

    fun getBrowserIntent(url: String, showMenu: Boolean = false): Intent

    fun getReportIntent(sourceType: Int, type: Int, chatItem: ChatItem, groupId: String? = null): Intent
}
