/*
 * Carries the same media fields as StrollMedia except thumbUrl, so code copying between the two
 * has no thumbnail to fill.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

/**
 * 漫游·媒资项
 */
open class StrollMediaItem {
    /**
     * 媒体类型 2：图片,3视频
     */
    @Keep
    var mediaType: Int = 0

    /**
     * 大图
     */
    @Keep
    var imageUrl: String = ""

    /**
     * 视频
     */
    @Keep
    var videoUrl: String = ""

    /**
     * 视频时长，毫秒
     */
    @Keep
    var videoDuration: Long = 0

    /**
     * 资源宽度，像素
     */
    @Keep
    var width: Int = 0

    /**
     * 资源高度，像素
     */
    @Keep
    var height: Int = 0

    /**
     * Renders as StrollMediaItem: followed by the Json.stringifyOrNull output for this object.
     */
    override fun toString(): String {
        return "${StrollMediaItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
