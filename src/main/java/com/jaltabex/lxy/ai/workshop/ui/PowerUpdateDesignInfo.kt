/*
 * Semantics block that sets the layout's measurer as the design-info provider, so tooling can
 * query constraint layout information through the semantics tree.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class PowerUpdateDesignInfo(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        with(receiver) {
            designInfoProvider = measurer
        }
    }
}
