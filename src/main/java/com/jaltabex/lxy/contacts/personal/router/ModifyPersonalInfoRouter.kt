/*
 * Registers, through AutoService, a router for the EDIT_PROFILE page id. It opens
 * PersonalInfoActivity and passes the parameter's type and from values as the "extra_type" and
 * "extra_from" extras.
 */
package com.jaltabex.lxy.contacts.personal.router

import com.google.auto.service.AutoService
import com.jaltabex.lxy.contacts.personal.PersonalInfoActivity
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink

@AutoService(IRouter::class)
class ModifyPersonalInfoRouter :
    ARouter<PageLink.EditProfileParam>(PageLink.EditProfileParam::class) {

    override val pageId: PageLink.PAGE_ID
        get() = PageLink.PAGE_ID.EDIT_PROFILE

    override fun open(
        intentData: IntentData,
        model: PageLink.EditProfileParam?
    ) {
        // When model is null nothing is started, so this route never opens the screen without a
        // parameter.
        model?.apply {
            val intent = intentData.intentOf(PersonalInfoActivity::class).also {
                it.putExtra("extra_type", model.type)
                it.putExtra("extra_from", model.from)
            }
            intentData.startActivity(intent)
        }
    }
}
