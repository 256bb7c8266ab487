package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * One class covers video, image and hotspot media. The type value decides which of the fields
 * below apply.
 */
open class Media {
    @Keep
    var type = 0 //0默认无效 1:视频 2:图片
    @Keep
    var subType = 0 //热点：0热点列表图，1热点详情图，2热点详情跳转的链接图
    @Keep
    var url = ""  //(图片) 图片/热点url
    @Keep
    var extension: Extension? = null  //图片 扩展数据图片大小
    /**
     * Size is text, not a number. Parse it before layout, and treat empty as unknown.
     */
    @Keep
    var height = ""  //(视频)高
    @Keep
    var width = ""   //(视频)宽
    @Keep
    var videoUrl = "" //(视频)视频地址
    @Keep
    var midUrl = ""  //(视频)视频中间地址
    @Keep
    var thumbUrl = ""  //(视频)视频缩略图
    @Keep
    var title = ""  // 热点标题
    @Keep
    var subTitle = "" // 子标题（原文地址）
    @Keep
    var poiId = "" //poi标识，如果传此字段表示存在位置标签
    @Keep
    var cityCode = "" //城市code
    @Keep
    var adCode = ""   //行政区code
    @Keep
    var openLink = ""
    //homework
    @Keep
    var imageId = ""  //图片id
    @Keep
    var videoId = ""  //视频id
    // wine
    @Keep
    var wineTopicId = "" // 话题id
    @Keep
    var wineFeedId = ""  // 话题feedId
    @Keep
    var wid = ""  // 相册唯一id

    override fun toString(): String {
        return "${Media::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
