/*
 * Module hook that attaches the Application to InlinePlayerManager at creation, reporting no
 * privacy-agreement check and main-process-only initialisation.
 */
package com.jaltabex.lxy.appkit.modulemanager.module

import android.app.Application
import com.jaltabex.lxy.player.inline.InlinePlayerManager

class PlayerModule : AbsModule() {

    override fun onApplicationAttach(application: Application?) {
    }

    override fun onApplicationCreate(application: Application?) {
        // A null application leaves the player manager unattached.
        if (application != null) {
            InlinePlayerManager.attachApplication(application)
        }
    }

    override fun isNeedCheckPrivacyAgree(): Boolean {
        return false
    }

    override fun isOnlyInitOnMainProcess(): Boolean {
        return true
    }
}
