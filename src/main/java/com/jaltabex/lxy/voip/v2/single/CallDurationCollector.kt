/*
 * Shows the running call duration on screen and in the floating window for each positive
 * millisecond value.
 */
package com.jaltabex.lxy.voip.v2.single

import android.view.View

import com.jaltabex.lxy.voip.v2.floating.VoipFloatWindow
import com.jaltabex.lxy.voip.v2.vm.SingleAudioBaseViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class CallDurationCollector(
    private val activity: SingleAudioCallActivity
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // Zero or negative values return early, leaving the text and floating window unchanged.
        if (value <= 0) {
            return
        }

        // Milliseconds are divided by 1000 first, so 65500 ms is formatted from 65 seconds.
        val strMin = SingleAudioBaseViewModel.formatCallDuration(value / 1000)
        activity.mBinding.connectDuration.visibility = View.VISIBLE
        activity.mBinding.connectDuration.text = "正在通话中 $strMin"
        activity.clearConnectionMsg()
        VoipFloatWindow.update(strMin)
    }

}
