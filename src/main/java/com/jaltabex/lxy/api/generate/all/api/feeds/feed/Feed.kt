package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * Only FeedResponse extends this class. Every field has a default, so a bare Feed() is a valid
 * empty feed.
 */
open class Feed {
    //feed(信息流Feed)
    @Keep
    var uid = ""    //用户主键ID
    @Keep
    var id = 0L    //feedid feed主键id
    @Keep
    var type = 0    //信息流Feed类型
    @Keep
    var privateUids = ""    //仅自己可见
    @Keep
    var privateStatus = 0  //仅自己可见状态1:表有配置数据 0：无配置数据
    @Keep
    var content = ""   //说说的文本内容
    @Keep
    var version = 0L    //版本号
    @Keep
    var createTime: Long = 0L   //创建时间
    @Keep
    var updateTime: Long = 0L   //更新时间
    @Keep
    var clientId = 0L  //客户端id
    @Keep
    var from = 0  //0：订阅；1：猜你喜欢；2：新用户推荐
    @Keep
    var random = ""  //广告相关
    @Keep
    var advId = ""
    @Keep
    var advRecTime = 0L
    @Keep
    var fromRobot = false
    @Keep
    var feedSource = 0  //1 热点, 2 标签, 3 视频原创, 4 话题
    @Keep
    var sdid = ""
    @Keep
    var cover = ""
    @Keep
    var source: Source? = null  //热点、话题、标签feed额外信息
    @Keep
    var deleted = 0 //默认0 0：未删除 1：删除
    @Keep
    var review = 0 //默认0 0: 未完审核 1：安全，2：风险
    @Keep
    var location: FeedLocation? = null // feed发表时的地理位置 默认为null

    //feed(feed混排Feed)
    @Keep
    var td = ""  //时间戳
    @Keep
    var ta = ""  //Feed标签

    //评论点赞
    @Keep
    var comments: List<Comment>? = null
    @Keep
    var likes: List<Comment>? = null
    /**
     * Unlike comments and likes, entries here may themselves be null, so skip null items when
     * reading.
     */
    @Keep
    var showComments: List<Comment?>? = null

    //feed_media
    @Keep
    var mediaList: List<Media>? = null

    override fun toString(): String {
        // The prefix is always the literal Feed name, not the runtime class, so each subclass
        // overrides this to label itself.
        return "${Feed::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

}
