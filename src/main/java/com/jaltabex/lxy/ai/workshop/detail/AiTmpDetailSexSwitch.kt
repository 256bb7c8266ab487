/*
 * Callback that writes the reported Boolean into sexMan, so readers of that state recompose.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.runtime.MutableState

private class AiTmpDetailSexSwitch(
    private val sexMan: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override operator fun invoke(isMan: Boolean) {
        sexMan.value = isMan
    }
}
