/*
 * Opens the moments feed detail screen for a routed request after resolving the poster's contact
 * record. The contact comes from the local cache when present; otherwise it is fetched from the
 * server, and navigation waits for that callback. Both paths end in jumpFeedDetail, which passes
 * the parameter model and the contact to MomentsFeedHelper to build the detail intent and then
 * starts it. A null model opens nothing.
 */
package com.jaltabex.lxy.moments.router

import android.widget.Toast
import com.google.auto.service.AutoService
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.InfoItemListener
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.moments.helper.MomentsFeedHelper
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import unnamed.CustomToast

/**
 * AutoService generates the service-loader entry that lists this class as an IRouter
 * implementation.
 */
@AutoService(IRouter::class)
class MomentsFeedDetailRouter: ARouter<PageLink.MomentsFeedDetailParam>(
    classForModel = PageLink.MomentsFeedDetailParam::class
) {
    override val pageId = PageLink.PAGE_ID.MOMENTS_FEED_DETAIL

    override fun open(intent: IntentData, model: PageLink.MomentsFeedDetailParam?) {
        model?.apply {
            val contactInfoItem = Global.appManager.contact.getContactFromCache(model.uid)
            if (contactInfoItem == null) {
                // On a cache miss, the lookup is asynchronous, so the screen opens later from the
                // callback or not at all.
                appManager.contact.getContactInfoFromServer(model.uid, "",
                    object : InfoItemListener {
                        override fun onResponse(ret: Int, itemValue: ContactInfoItem?) {
                            // Only a return code of 0 counts as success and leads to navigation.
                            if (ret == 0) {
                                jumpFeedDetail(intent, model, itemValue!!)
                            } else {
                                // Any non-zero code shows a short toast at the bottom of the
                                // screen instead of opening the detail page.
                                CustomToast.makeBottomCharSequence(
                                    intent.context, "获取用户信息失败", Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    })
            } else {
                jumpFeedDetail(intent, model, contactInfoItem)
            }
        }
    }

    private fun jumpFeedDetail(
        intent: IntentData, model: PageLink.MomentsFeedDetailParam, contact: ContactInfoItem
    ) {
        intent.startActivity(
            MomentsFeedHelper.getMomentsDetailIntent(
                intent.activity ?: intent.context, null, model.feedId,
                model.uid, model.from, contact, model.type, false
            )
        )
    }

}
