/*
 * Describes one media resource with its type code, thumbnail, image and video urls, video length
 * and pixel size; StrollComment and StrollCommentSimple hold lists of it. Numbers default to 0 and
 * urls to empty strings.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

/**
 * 漫游·媒资
 */
open class StrollMedia {
    /**
     * 媒体类型
     */
    @Keep
    var mediaType: Int = 0

    /**
     * 缩率图
     */
    @Keep
    var thumbUrl: String = ""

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

    override fun toString(): String {
        return "${StrollMedia::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
