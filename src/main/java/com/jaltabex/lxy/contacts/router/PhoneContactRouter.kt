/*
 * Registered through AutoService as an IRouter, this router handles the PHONE_CONTACT page id by
 * building an intent for PhoneContactActivity and starting it.
 */
package com.jaltabex.lxy.contacts.router

import com.google.auto.service.AutoService
import com.jaltabex.lxy.contacts.recommend.PhoneContactActivity
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink

@AutoService(IRouter::class)
class PhoneContactRouter : ARouter<PageLink.PhoneContactParam>(
    PageLink.PhoneContactParam::class
) {
    override val pageId: PageLink.PAGE_ID
        get() = PageLink.PAGE_ID.PHONE_CONTACT

    override fun open(intent: IntentData, model: PageLink.PhoneContactParam?) {
        val activityIntent = intent.intentOf(PhoneContactActivity::class)
        // With a null model the extra is still written under this key, holding null.
        activityIntent.putExtra("upload_contact_from", model?.from)
        intent.startActivity(activityIntent)
    }
}
