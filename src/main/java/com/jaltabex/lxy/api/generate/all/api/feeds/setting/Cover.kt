/*
 * Holds two nullable Media lists, cover and imgList, keyed by uid. ApiFeedCoverGet.Response
 * returns it in data.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.setting

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.Media
import com.jaltabex.tk.kernel.jvm.Json

open class Cover {
    @Keep
    var uid: String = ""

    @Keep
    var cover: List<Media>? = null

    @Keep
    var imgList: List<Media>? = null

    override fun toString(): String = Cover::class.simpleName.toString() + ": " + Json.stringifyOrNull(this)
}
