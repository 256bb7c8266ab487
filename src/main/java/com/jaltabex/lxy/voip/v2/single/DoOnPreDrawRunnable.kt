/*
 * Runs once, just before the call screen is first drawn, when SingleAudioCallActivity registers it
 * through OneShotPreDrawListener. It starts the view model's call-state check and reports the
 * page-show event with type "ai" and the other party's uid.
 */
package com.jaltabex.lxy.voip.v2.single

import android.view.View
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import kotlin.collections.mapOf

internal class DoOnPreDrawRunnable(val view: View, val activity: SingleAudioCallActivity) : Runnable {
    override fun run() {
        activity.viewModel.startCallStateCheck()

        appManager.monitor.event.onEvent(
            EventId.KX_VOICECALL_PAGE_SHOW,
            EventReportType.SHOW,
            data = mapOf("type" to "ai", "tuid" to activity.tUid)
        )
    }
}
