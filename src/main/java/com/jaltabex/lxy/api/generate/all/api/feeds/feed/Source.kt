package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * id and name change meaning with the feed kind (hotspot, tag or topic), so read them alongside
 * Feed.feedSource.
 */
open class Source {
    @Keep
    var id = ""   //热点id / 标签id / 话题id
    @Keep
    var aigcFlag = 0 //热点aigc图 # 0:无所谓 1:aigc 2:非aigc
    @Keep
    var name = ""   //热点title/标签name /话题name
    @Keep
    var icon = ""       //(仅标签不为空) 标签icon
    @Keep
    var appName = ""      // feed来源
    @Keep
    var biz = ""    // 相关biz信息
    @Keep
    var link = ""      // 外链/WEB打开地址
    @Keep
    var ext = ""      // 热点额外信息


    override fun toString(): String {
        return "${Source::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
