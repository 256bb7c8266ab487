/*
 * String values telling whether a work's media is an image or a video.
 */
package com.jaltabex.lxy.stroll.util

/**
 * Stroll 作品资源类型。
 */
object StrollEventMediaType {
    const val IMAGE = "image"
    const val VIDEO = "video"
}
