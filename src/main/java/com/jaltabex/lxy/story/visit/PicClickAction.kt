/*
 * Wraps the picClick lambda in a callable class and forwards each invocation to it.
 */
package com.jaltabex.lxy.story.visit

private class PicClickAction(
    private val picClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        picClick()
    }
}
