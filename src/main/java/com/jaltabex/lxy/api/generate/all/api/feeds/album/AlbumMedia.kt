/*
 * One media item of an album, with its size, type and several URLs. The media list call returns
 * these records, and the media upload call sends them in batches.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.album

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AlbumMedia {
    @Keep
    var createTime: Long = 0
    @Keep
    var height: Int = 0
    @Keep
    var id: Long = 0
    @Keep
    var type: Int = 0
    @Keep
    var width: Int = 0
    @Keep
    var name: String = ""
    @Keep
    var url: String = ""
    /**
     * 中等质量
     */
    @Keep
    var midUrl: String = ""
    /**
     * 缩略图
     */
    @Keep
    var thumbUrl: String = ""

    /**
     * The label is fixed to AlbumMedia, even for subclasses.
     */
    override fun toString(): String {
        return "${AlbumMedia::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
