/*
 * Mirrors the microphone flag on the call screen. The area's selected state and its label
 * ("microphone on" or "microphone off") both follow the latest value.
 */
package com.jaltabex.lxy.voip.v2.single

import kotlinx.coroutines.flow.FlowCollector

internal class MicStateCollector(private val activity: SingleAudioCallActivity): FlowCollector<Boolean>{
    override suspend fun emit(value: Boolean) {
        activity.mBinding.microphoneStateArea.isSelected = value
        activity.mBinding.microphoneStateText.text = if (value) "麦克风已开" else "麦克风已关"
    }
}
