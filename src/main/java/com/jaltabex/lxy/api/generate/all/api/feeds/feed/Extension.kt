/*
 * Holds extra data for a news item: its original id, the uType for the ad request, a Source block
 * and three string lists for click, view and exit monitoring.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Extension {

    @Keep
    var newsId: String = ""//原始的新闻id

    @Keep
    var uType: Int = 0//请求广告的Utype

    @Keep
    var source: Source? = null//新闻源

    /**
     * Each monitoring list defaults to null rather than empty.
     */
    @Keep
    var click: List<String>? = null//点击监控

    @Keep
    var inview: List<String>? = null//展示监控

    @Keep
    var exit: List<String>? = null//退出监控

    open class Source {

        @Keep
        var id: String = ""//资源id

        @Keep
        var name: String = ""//资源名

        @Keep
        var icon: String = ""//资源图片

        override fun toString(): String {
            return "${Source::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }

    /**
     * Prints the class name, then Json.stringifyOrNull's output; Source prints the same way.
     */
    override fun toString(): String {
        return "${Extension::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

}
