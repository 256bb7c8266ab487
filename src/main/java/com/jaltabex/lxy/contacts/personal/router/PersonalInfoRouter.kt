/*
 * Registers, through AutoService, a router for the PROFILE page id. It opens the same
 * PersonalInfoActivity as the edit route but passes only the "extra_from" extra.
 */
package com.jaltabex.lxy.contacts.personal.router

import com.google.auto.service.AutoService
import com.jaltabex.lxy.contacts.personal.PersonalInfoActivity
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink

@AutoService(IRouter::class)
class PersonalInfoRouter :
    ARouter<PageLink.ProfileParam>(PageLink.ProfileParam::class) {
    override val pageId: PageLink.PAGE_ID
        get() = PageLink.PAGE_ID.PROFILE

    override fun open(
        intent: IntentData,
        model: PageLink.ProfileParam?
    ) {
        // Unlike the edit route, a null model still opens the activity, and "extra_from" is then
        // put as null.
        intent.intentOf(PersonalInfoActivity::class).also {
            it.putExtra("extra_from", model?.from)
        }.apply {
            intent.startActivity(this)
        }
    }
}
