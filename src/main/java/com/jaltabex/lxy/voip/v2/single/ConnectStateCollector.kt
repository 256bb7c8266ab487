/*
 * Maps each connection state to the call activity's connection message, either showing a string
 * resource or clearing the message.
 */
package com.jaltabex.lxy.voip.v2.single

import com.jaltabex.lxy.voip.v2.R
import com.jaltabex.lxy.voip.v2.vm.ConnectState

import kotlinx.coroutines.flow.FlowCollector

internal class ConnectStateCollector(
    private val activity: SingleAudioCallActivity
) : FlowCollector<ConnectState> {
    override suspend fun emit(value: ConnectState) {
        when (value) {
            // CONNECTING is handled before the meeting-start check, so its message appears even
            // before isMeetStarted returns true.
            ConnectState.CONNECTING -> {
                activity.sendConnectionMsg(R.string.video_call_connecting)
            }
            else -> {
                // Every other state is ignored until the meeting has started, so quality changes
                // before then leave the current message as it is.
                if (!activity.viewModel.isMeetStarted()) {
                    return
                }
                when (value) {
                    ConnectState.QUALITY_EXCELLENT -> {
                        activity.clearConnectionMsg()
                    }
                    ConnectState.QUALITY_GOOD -> {
                        activity.clearConnectionMsg()
                    }
                    // Poor and lost quality share one message, while excellent, good and
                    // reconnected all clear it; reconnecting uses its own network warning.
                    ConnectState.QUALITY_POOR -> {
                        activity.sendConnectionMsg(R.string.video_call_connection_toast)
                    }
                    ConnectState.QUALITY_LOST -> {
                        activity.sendConnectionMsg(R.string.video_call_connection_toast)
                    }
                    ConnectState.RECONNECTING -> {
                        activity.sendConnectionMsg(R.string.nrs_manychats_video_net_warning)
                    }
                    ConnectState.RECONNECTED -> {
                        activity.clearConnectionMsg()
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
