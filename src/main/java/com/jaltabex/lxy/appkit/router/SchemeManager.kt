package com.jaltabex.lxy.appkit.router

import android.app.Activity
import android.content.ContentValues
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.router.IScheme
import com.jaltabex.lxy.router.SCHEME
import com.jaltabex.lxy.webview.Package
import unnamed.PushExtras
import unnamed.UrlRouter

class SchemeManager(override val owner: IAppManager): IScheme {

    override fun onCreate() {
    }

    override fun getActionUrl(code: SCHEME, map: Map<String, Any>?): String {
        var value = "kouxin://activity?page=${code.value}"
        map?.entries?.forEach { (k, v) ->
            value += "&$k=$v"
        }
        return value
    }

    /**
     * Example: uid "42", sourceType 1 and action 2 produce page a0211 with uid=42, sourceType=1
     * and action=2 appended.
     */
    override fun getUserDetailUrl(uid: String, sourceType: Int, action: Int): String {
        return "kouxin://activity?page=a0211&uid=${uid}&sourceType=$sourceType&&action=${action}"
    }

    override fun canProcess(url: String?): Boolean {
        return UrlRouter.canProcess(url)
    }

    override fun processUrl(
        activity: Activity,
        url: String?,
        showMenu: Boolean,
        fromInit: Boolean
    ): Boolean {
        return UrlRouter.processUrl(activity, url, showMenu, fromInit)
    }

    /**
     * This overload also carries push extras and a chat item; every argument goes to UrlRouter in
     * the same order.
     */
    override fun processUrl(
        activity: Activity,
        url: String?,
        urlProperty: PushExtras?,
        chatItem: ChatItem?,
        isFromThirdPush: Boolean,
        isFromInit: Boolean,
        showMenu: Boolean
    ): Boolean {
        return UrlRouter.processUrl(activity,url,urlProperty,chatItem,isFromThirdPush,isFromInit,showMenu)
    }

    override fun jumpActivity(
        activity: Activity,
        params: ContentValues,
        wepAppPackage: Package?,
        mChatItem: ChatItem?
    ): Boolean {
        return UrlRouter.jumpActivity(activity,params,wepAppPackage,mChatItem)
    }
}
