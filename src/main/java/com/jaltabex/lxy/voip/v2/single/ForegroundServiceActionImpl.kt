/*
 * Forwards the view model's foreground-service start and stop requests to the activity's own VoIP
 * service methods. SingleAudioCallActivity hands it to whichever view model it creates.
 */
package com.jaltabex.lxy.voip.v2.single

import com.jaltabex.lxy.voip.v2.vm.ForegroundServiceAction

internal class ForegroundServiceActionImpl(private val activity: SingleAudioCallActivity) : ForegroundServiceAction {
    override fun startForegroundService() {
        activity.startVoipService()
    }

    override fun stopForegroundService() {
        activity.stopVoipService()
    }
}
