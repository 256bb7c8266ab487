/*
 * Carries the feed settings section of the sync response, including a nullable list of nested
 * Cover images. Most flags here are plain integers rather than booleans, and every field is kept
 * through shrinking by @Keep.
 */
package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/*
 * ****************************************************************
 * ***此类为API工具自动生成，请勿修改！                          ***
 * ***如果需要修改，请直接修改对应的数据标注。                  ***
 * ****************************************************************
 */
open class FeedSetting {
    @Keep
    var alert = 0
    @Keep
    var cover: List<Cover>? = null
    @Keep
    var public_ = 0
    @Keep
    var status = 0
    @Keep
    var uid: Long = 0
    @Keep
    var version: Long = 0
    @Keep
    var viewable = 0
    /**
     * not_share and hide are strings, unlike the integer flags above, so they cannot be read the
     * same way.
     */
    @Keep
    var not_share = ""
    @Keep
    var hide = ""

    override fun toString(): String {
        return "${FeedSetting::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    /**
     * Cover keeps height and width as strings, so any numeric use must parse them first.
     */
    open class Cover {
        @Keep
        var url = ""
        @Keep
        var height = ""
        @Keep
        var width = ""
        @Keep
        var thumbUrl = ""

        override fun toString(): String {
            return "${Cover::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
