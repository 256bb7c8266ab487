/*
 * Registers, as an AutoService IRouter provider, a router for the CHECKUPDATE page that opens no
 * screen and instead calls checkUpdate on UpdateManager.getInstance().
 */
package com.jaltabex.lxy.settings.router

import com.google.auto.service.AutoService
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import unnamed.UpdateManager

@AutoService(IRouter::class)
class CheckUpdateRouter : ARouter<Void>(null) {

    override val pageId: PageLink.PAGE_ID
        get() = PageLink.PAGE_ID.CHECKUPDATE

    /**
     * Both arguments go unused, and param, typed Void, can only be null.
     */
    override fun open(intent: IntentData, param: Void?) {
        UpdateManager.getInstance().checkUpdate()
    }
}
