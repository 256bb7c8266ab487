/*
 * Registers, as an AutoService IRouter provider, a router for the HELP_FEEDBACK page that clears a
 * stored badge and then opens AboutActivity.FEEDBACK_URL in the app's webview browser intent,
 * started through the given IntentData.
 */
package com.jaltabex.lxy.settings.router

import com.google.auto.service.AutoService
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.settings.about.AboutActivity
import unnamed.NewBadgeStore

@AutoService(IRouter::class)
class HelperFeedbackRouter : ARouter<Void>(null) {

    override val pageId: PageLink.PAGE_ID
        get() = PageLink.PAGE_ID.HELP_FEEDBACK

    override fun open(intent: IntentData, param: Void?) {
        // Clear the "new feedback" badge once the page is opened
        if (NewBadgeStore.hasNewBadge("key_new_feedback")) {
            NewBadgeStore.clearNewBadge("key_new_feedback")
        }

        // The badge is cleared before the browser is started, so it is gone even if starting it
        // fails.
        val browserIntent = getAppManager().webview.getBrowserIntent(
            AboutActivity.FEEDBACK_URL
        )
        intent.startActivity(browserIntent)
    }
}
