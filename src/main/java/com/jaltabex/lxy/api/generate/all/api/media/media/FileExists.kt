/*
 * Holds a parsed body for the file-exists case: stored hash, image URLs, HD flag, dimensions and
 * an optional nested Media with the same image fields. exists is a String, so it is compared as
 * text, such as "1", not as a number. Every field starts empty or zero.
 */
package com.jaltabex.lxy.api.generate.all.api.media.media

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

//文件存在 json 模型
open class FileExists {

    @Keep
    var exists = ""

    //文件hash
    @Keep
    var fhash = ""

    //原图url
    @Keep
    var url = ""

    //缩略图url
    @Keep
    var thumbUrl = ""

    //高清图url
    @Keep
    var hdUrl = ""

    @Keep
    var midUrl = ""

    //是否高清
    @Keep
    var hdFlag = 0

    //图片宽度
    @Keep
    var width = 0

    //图片高度
    @Keep
    var height = 0

    /**
     * Null unless a nested media object is set.
     */
    @Keep
    var media: Media? = null

    override fun toString(): String {
        return "${FileExists::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    open class Media {
        //原图url
        @Keep
        var url: String = ""

        //缩略图url
        @Keep
        var thumbUrl: String = ""

        //高清图url
        @Keep
        var hdUrl: String = ""

        @Keep
        var midUrl: String = ""

        //是否高清
        @Keep
        var hdFlag: Int = 0

        //图片宽度
        @Keep
        var width: Int = 0

        //图片高度
        @Keep
        var height: Int = 0

        override fun toString(): String {
            return "${Media::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

    }
}
