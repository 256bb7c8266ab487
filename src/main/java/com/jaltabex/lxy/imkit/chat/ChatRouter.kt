/*
 * Opens the chat screen for the contact described by a PageLink.ChatParam, registered through
 * AutoService as an IRouter for the CHAT page id. open looks the contact up in the local cache, by
 * uid when present and otherwise by exid, and falls back to an asynchronous server lookup. Both
 * paths end in startChat, which builds and launches the ChatterActivity intent.
 */
package com.jaltabex.lxy.imkit.chat

import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.google.auto.service.AutoService
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.InfoItemListener
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.im.Domains
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.tk.kernel.core.appShared
import unnamed.ChatItemIdResolver
import unnamed.CustomToast
import unnamed.IntentUtils

@AutoService(IRouter::class)
class ChatRouter : ARouter<PageLink.ChatParam>(PageLink.ChatParam::class) {

    override val pageId: PageLink.PAGE_ID = PageLink.PAGE_ID.CHAT

    /**
     * A null contact, including a successful server response with no item, only shows a toast and
     * opens nothing.
     */
    private fun startChat(intentData: IntentData, model: PageLink.ChatParam, contactInfoItem: ContactInfoItem?) {
        if (contactInfoItem == null) {
            CustomToast.makeBottomCharSequence(intentData.context, "用户信息为空", Toast.LENGTH_SHORT).show()
            return
        }
        val findDomains: Domains? = ChatItemIdResolver.findDomains(model.domain)
        // An unresolved domain gives bizType 0; it is set before the item is put in the intent, so
        // the extra carries it.
        contactInfoItem.bizType = findDomains?.bizType ?: 0
        // The intent targets the application instance but is started from intentData.context.
        val intent = Intent(appShared.application, ChatterActivity::class.java)
        intent.putExtra("chat_item", contactInfoItem)
        intent.putExtra("thread_biz_type", contactInfoItem.chatBizType)
        intent.putExtra("chat_need_back_to_main", false)
        intent.putExtra("chat_back_to_greet", false)
        IntentUtils.prepareIntent(intent)
        intentData.context.startActivity(intent)
    }

    override fun open(intentData: IntentData, model: PageLink.ChatParam?) {
        // A null model returns silently without any toast.
        if (model == null) {
            return
        }
        // A null or empty uid falls back to the exid lookup, e.g. uid "" with an exid set uses
        // getContactFromCacheByExid.
        val contactFromCache = if (!TextUtils.isEmpty(model.uid)) {
            appManager.contact.getContactFromCache(model.uid)
        } else {
            appManager.contact.getContactFromCacheByExid(model.exid)
        }
        if (contactFromCache == null) {
            // Not cached: fetch the contact from the server first.
            appManager.contact.getContactInfoFromServer(model.uid, model.exid, object : InfoItemListener {
                override fun onResponse(serverKitErrorCode: Int, infoItem: ContactInfoItem?) {
                    // Only code 0 counts as success; any other code shows the failure toast, and
                    // the callback may run after open has returned.
                    if (serverKitErrorCode == 0) {
                        startChat(intentData, model, infoItem)
                    } else {
                        CustomToast.makeBottomCharSequence(intentData.context, "获取用户信息失败", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        } else {
            startChat(intentData, model, contactFromCache)
        }
    }
}
