package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Comment {
    @Keep
    var id: Long = 0//自增主键，用于评论的查看等偏移
    @Keep
    var type: Int = 0  // 1点赞 2评论
    @Keep
    var feedId: Long = 0  // 内容id
    @Keep
    var feedSource: Int = 0  // 内容来源 0 同事圈 1推送 2网络热帖 3好友 4后台阅读(没有热帖)
    @Keep
    var commentType: Int = 0// 0-自由评论 2-回复评论
    @Keep
    var oneLevelCommentId: Long = 0  // 所属评论id
    @Keep
    var toCommentId: Long = 0  // 回复id
    @Keep
    var from: Int = 0  // 1自己 2主人 3自己好友
    @Keep
    var fromUid: String = ""  // 评论人id
    @Keep
    var toUid: String = ""  // 回复人id
    @Keep
    var feedUid: String = ""  // 内容发布者id
    @Keep
    var content: String = ""  // 评论内容
    @Keep
    var random = ""//用于跟本地对应的随机字段
    @Keep
    var createTime: Long = 0  // 创建时间 时间戳，毫秒
    @Keep
    var updateTime: Long = 0  // 修改时间 时间戳，毫秒
    /**
     * This is an Int flag, 1 or 0, not a Boolean.
     */
    @Keep
    var deleted: Int = 0  // 是否被删除  1是 0否
    @Keep
    var advId: String = ""  // 广告id，如果是给广告的评论，必传

    /**
     * Output is the class name, then the JSON form of this object.
     */
    override fun toString(): String {
        return "${Comment::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
