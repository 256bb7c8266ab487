/*
 * Wraps one channel list entry: an integer itemType next to three nullable payloads, a post, a
 * list of recommended authors and guide info, each null until set, so readers must check before
 * use.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

/**
 * 漫游频道·列表项
 */
open class StrollItem {
    /**
     * 模块类型
     */
    @Keep
    var itemType: Int = 0

    /**
     * 漫游帖子
     */
    @Keep
    var post: StrollPost? = null

    /**
     * 推荐卡片
     */
    @Keep
    var recommendCard: List<StrollRecommendAuthor>? = null

    /**
     * 指引信息
     */
    @Keep
    var guideInfo: GuideInfo? = null

    override fun toString(): String {
        return "${StrollItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
