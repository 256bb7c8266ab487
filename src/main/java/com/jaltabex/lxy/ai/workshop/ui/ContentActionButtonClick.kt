/*
 * Forwards each invocation straight to the wrapped click callback, unchanged.
 */
package com.jaltabex.lxy.ai.workshop.ui

internal class ContentActionButtonClick(private val onActionButtonClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onActionButtonClick()
    }
}
