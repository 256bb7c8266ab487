/*
 * Adapts closeClick to the onTap callback shape by ignoring the tap offset.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.ui.geometry.Offset

internal class CloseTapAction(private val closeClick: () -> Unit) : (Offset) -> kotlin.Unit {
    override fun invoke(offset: Offset) {
        closeClick()
    }
}
