/*
 * Registered through AutoService as an IRouter, it opens MediaPickActivity for the MEDIA_PICK page
 * id, copying the param's selectMode and from into extras and starting it for a result.
 */
package com.jaltabex.lxy.imkit.chat

import android.content.Intent
import com.google.auto.service.AutoService
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink

@AutoService(IRouter::class)
class MediaPickRouter: ARouter<PageLink.MediaPickParam>(PageLink.MediaPickParam::class) {

    override val pageId: PageLink.PAGE_ID = PageLink.PAGE_ID.MEDIA_PICK

    override fun open(intent: IntentData, model: PageLink.MediaPickParam?) {
        // With a null param no activity is started.
        model?.let {
            intent.intentOf(MediaPickActivity::class).apply {
                putExtra("select_mode_key", it.selectMode)
                putExtra("from", it.from)
                intent.startActivityForResult(this)
            }
        }
    }
}
