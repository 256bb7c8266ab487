/*
 * Opens the user detail screen for a PageLink.UserDetailParam. It is registered through
 * AutoService as an IRouter for the USER_DETAIL page id. It turns the param into a ContactInfoItem
 * plus intent extras and starts UserDetailActivity.
 */
package com.jaltabex.lxy.contacts.userdetail

import androidx.compose.runtime.internal.StabilityInferred
import com.google.auto.service.AutoService
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink

@StabilityInferred(parameters = 1)
@AutoService(IRouter::class)
class UserDetailRouter : ARouter<PageLink.UserDetailParam>(PageLink.UserDetailParam::class) {
    override val pageId: PageLink.PAGE_ID
        get() = PageLink.PAGE_ID.USER_DETAIL

    override fun open(intent: IntentData, model: PageLink.UserDetailParam?) {
        // A null model starts nothing, so the request is dropped without any signal.
        if (model != null) {
            // Only uid, exid and sourceType go into the item; from, groupId and rid travel as
            // separate extras under their own keys.
            var infoItem = ContactInfoItem().apply {
                uid = model.uid
                exid = model.exid
                sourceType = model.sourceType
            }
            val detailIntent = intent.intentOf(UserDetailActivity::class)
            detailIntent.putExtra("key_user_item_info", infoItem)
            detailIntent.putExtra("key_from", model.from)
            detailIntent.putExtra("group_id", model.groupId)
            detailIntent.putExtra("rid", model.rid)
            intent.startActivity(detailIntent)
        }
    }
}
