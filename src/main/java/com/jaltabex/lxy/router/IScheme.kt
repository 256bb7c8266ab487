/*
 * Declares URL-scheme handling: it builds action and user-detail URLs, checks whether a URL can be
 * handled, and processes or jumps on it within an activity.
 */
package com.jaltabex.lxy.router

import android.app.Activity
import android.content.ContentValues
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.core.IManager
import com.jaltabex.lxy.webview.Package
import unnamed.PushExtras

interface IScheme : IManager {
    fun getActionUrl(code: SCHEME, map: Map<String, Any>? = null): String
    fun getUserDetailUrl(uid: String, sourceType: Int = 0, action: Int = 0): String
    fun jumpActivity(activity: Activity, params: ContentValues, wepAppPackage: Package?, mChatItem: ChatItem?): Boolean
    fun canProcess(url: String?): Boolean
    /**
     * Shorter overload with both flags defaulting to false; the longer one also takes push extras,
     * a chat item and a third-party-push flag.
     */
    fun processUrl(activity: Activity, url: String?, showMenu: Boolean = false, fromInit: Boolean = false): Boolean
    fun processUrl(
        activity: Activity,
        url: String?,
        urlProperty: PushExtras?,
        chatItem: ChatItem?,
        isFromThirdPush: Boolean,
        isFromInit: Boolean,
        showMenu: Boolean
    ): Boolean
}
