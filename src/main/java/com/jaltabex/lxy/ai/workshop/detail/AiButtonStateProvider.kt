/*
 * Maps the current detail UI state to one of four button states, choosing first by whether the
 * template is unlocked and then by whether the held power covers the relevant cost.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.runtime.State
import com.jaltabex.lxy.ai.workshop.detail.AiDetailVM.AiButtonState
import com.jaltabex.lxy.ai.workshop.detail.AiDetailVM.AiTemplateDetailUiInfo

class AiButtonStateProvider(private val uiStateDelegate: State<AiTemplateDetailUiInfo>) :
    Function0<AiButtonState> {
    override operator fun invoke(): AiButtonState {
        return if (uiStateDelegate.value.unlocked) {
            // Unlocked templates are checked against usePower and locked ones against
            // unlockNeedPower; equal power counts as enough, since 5 < 5 is false.
            if (uiStateDelegate.value.myAiPower < uiStateDelegate.value.usePower
            ) {
                AiButtonState.UnLockedPowerLess
            } else {
                AiButtonState.UnLockedPowerEnough
            }
        } else {
            if (uiStateDelegate.value.myAiPower < uiStateDelegate.value.unlockNeedPower
            ) {
                AiButtonState.LockingPowerLess
            } else {
                AiButtonState.LockingPowerEnough
            }
        }
    }
}
