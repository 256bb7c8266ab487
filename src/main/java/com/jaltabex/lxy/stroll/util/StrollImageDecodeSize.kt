/*
 * Width and height in pixels used to limit image decoding.
 */
package com.jaltabex.lxy.stroll.util

internal data class StrollImageDecodeSize(
    val width: Int,
    val height: Int
)
