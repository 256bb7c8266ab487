/*
 * Read-only holder for a GIF's dimensions, frames, timing, gctSize, file size and loop count.
 */
package com.jaltabex.lxy.gallery.browser.gif

class GIFMetadata(
    val width: Int,
    val height: Int,
    val frameCount: Int,
    val duration: Long,
    val frameRate: Float,
    val gctSize: Int,
    val fileSize: Long,
    val loopCount: Int
)
