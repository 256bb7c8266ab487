/*
 * Switches the call screen into its connected layout when true arrives; false values change
 * nothing.
 */
package com.jaltabex.lxy.voip.v2.single

import android.view.View

import com.jaltabex.lxy.voip.VoipNotification

import kotlinx.coroutines.flow.FlowCollector

private class BannerVisibilityCollector(
    private val activity: SingleAudioCallActivity
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            //已接通
            activity.mBinding.banner.visibility = View.GONE
            // The ringtone, accept-button shake and ringing notification stop together, so none
            // keep running after the call connects.
            activity.stopRingtone()
            activity.playCloseSoundEffect()
            activity.stopShakeAcceptBtn();
            VoipNotification.cancelNotificationRinging()
            activity.clearConnectionMsg()


            activity.mBinding.connectDuration.visibility = View.VISIBLE
            // The duration text starts at zero until a positive duration value rewrites it.
            activity.mBinding.connectDuration.text = "正在通话中 00:00"

            activity.mBinding.microphoneStateArea.visibility = View.VISIBLE
            activity.mBinding.hangUpArea.visibility = View.VISIBLE
            activity.mBinding.handsFreeArea.visibility = View.VISIBLE
            activity.mBinding.acceptArea.visibility = View.GONE
        }
    }
}
