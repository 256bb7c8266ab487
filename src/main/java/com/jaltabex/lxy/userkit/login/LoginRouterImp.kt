/*
 * Registers, as an IRouter through AutoService, the route for the LOGIN page id. Opening that
 * route starts AuthLoginActivity with the given IntentData, and the model argument is not read.
 */
package com.jaltabex.lxy.userkit.login

import com.google.auto.service.AutoService
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink

@AutoService(value = arrayOf(IRouter::class))
class LoginRouterImp : ARouter<Void>(null) {

    override val pageId: PageLink.PAGE_ID = PageLink.PAGE_ID.LOGIN

    override fun open(intent: IntentData, model: Void?) {
        intent.startActivity(intent.intentOf(AuthLoginActivity::class))
    }
}
