/*
 * Picks the first IProcess whose rule matches a scanned string, starts it and returns it, or
 * returns null for null input. The query parameters addfriend, linkCode and groupqrcode are tested
 * first, then prefixes and the poster and browser checks, with DefaultQRProcess as the fallback,
 * so earlier rules win.
 */
package com.jaltabex.lxy.mediakit.qrcode.action

import android.net.Uri

import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

import kotlin.jvm.JvmStatic

object ZXQRCodeHandler {
    @JvmStatic
    fun processQRCode(
        context: FrameworkBaseActivity,
        data: String?,
        callback: IProcess.RequestCallback
    ): IProcess? {
        data ?: return null

        //content里面带有addfriend  视为添加好友,故单独处理。
        val addFriend: String? = kotlin.runCatching {
            // Uri.getQueryParameter throws for opaque strings such as "addfriend:x", so
            // runCatching yields null and the later checks still run.
            Uri.parse(data).getQueryParameter("addfriend")
        }.getOrNull()
        if (!addFriend.isNullOrEmpty()) {
            return AddFriendProcess(context, callback, data).apply { process("addfriend:$addFriend") }
        }

        //是linkCode 生成的二维码
        val linkCode = kotlin.runCatching {
            // Escaping "#" keeps Uri from cutting the code off at a fragment.
            Uri.parse(data.replace("#", "%23")).getQueryParameter("linkCode")
        }.getOrNull()
        if (!linkCode.isNullOrEmpty()) {
            return LinkCodeProcess(context, callback, data)
                    .apply { process(linkCode) }
        }

        //content里面带有groupqrcode 视为添加群,故单独处理。
        val groupQrCode: String? = kotlin.runCatching {
            Uri.parse(data).getQueryParameter("groupqrcode")
        }.getOrNull()
        if (!groupQrCode.isNullOrEmpty()) {
            return AddGroupProcess(context, callback, data).apply { process("groupqrcode:$groupQrCode") }
        }

        // Reached only when none of the three query parameters held a value.
        return when {
            data.startsWith("addfriend:") ->
                AddContactProcess(context, callback).apply { process(data) }

            data.startsWith("groupqrcode:") ->
                GroupProcess(context, callback).apply { process(data) }

            GroupPosterProcess.isCirclePoster(data) ->
                GroupPosterProcess(context, callback).apply { process(data) }

            BrowserProcess.isBrowserUrl(data) ->
                BrowserProcess(context, callback).apply { process(data) }

            else -> {
                DefaultQRProcess(context, callback).apply { process(data) }
            }
        }
    }
}
