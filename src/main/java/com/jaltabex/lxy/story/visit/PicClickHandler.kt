/*
 * Function object that forwards every call to the picClick callback passed to its constructor.
 */
package com.jaltabex.lxy.story.visit

private class PicClickHandler(
    private val picClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        picClick()
    }
}
