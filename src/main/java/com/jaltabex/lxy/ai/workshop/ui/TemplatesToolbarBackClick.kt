/*
 * Click handler that passes each call straight to the given back callback.
 */
package com.jaltabex.lxy.ai.workshop.ui

private class TemplatesToolbarBackClick(private val backClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        backClick.invoke()
    }
}
