/*
 * Describes a recommendation with numeric type fields, texts, a uid, an optional UserInfo and an
 * optional RecommendNoticeBar; each class prints as its simple name followed by the JSON of its
 * properties.
 */
package com.jaltabex.lxy.api.generate.im.api.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.im.api.common.user.UserInfo
import com.jaltabex.tk.kernel.jvm.Json

open class RecommendExtension {

    @Keep
    var sourceType: Int = 0

    @Keep
    var info: String = ""

    @Keep
    var recommendTitle: String = ""

    @Keep
    var recommendText: String = ""

    @Keep
    var identifyCode: String = ""

    @Keep
    var type: Int = 0

    @Keep
    var uid: Long = 0L

    /**
     * userInfo and noticeBar start null, while the other fields start at 0, false or an empty
     * string.
     */
    @Keep
    var userInfo: UserInfo ?= null

    @Keep
    var noticeBar: RecommendNoticeBar ?= null

    override fun toString(): String {
        // If Json.stringifyOrNull returns null, the string template writes the word null after the
        // colon.
        return "${RecommendExtension::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    open class RecommendNoticeBar {

        @Keep
        var type: Int = 0

        @Keep
        var mid: String = ""

        @Keep
        var from: String = ""

        @Keep
        var title: String = ""

        @Keep
        var digest: String = ""

        @Keep
        var icon: String = ""

        @Keep
        var url: String = ""

        @Keep
        var openType: Int = 0

        @Keep
        var unnoticeable: Boolean = false

        override fun toString(): String {
            return "${RecommendNoticeBar::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }

}
