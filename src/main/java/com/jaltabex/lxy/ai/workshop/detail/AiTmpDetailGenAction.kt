/*
 * Wraps a no-argument callback so that invoking the object simply forwards to it.
 */
package com.jaltabex.lxy.ai.workshop.detail

private class AiTmpDetailGenAction(private val actionGenAi: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        actionGenAi.invoke()
    }
}
