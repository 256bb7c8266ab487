/*
 * Lists the recommendation card kinds, each pairing a display title with a page string; only
 * WANT_KNOWN builds its title at runtime.
 */
package com.jaltabex.lxy.imkit.conversations.threads.adapter

import com.jaltabex.lxy.config.WantMeetTitleFormatter

/**
 * 推荐小卡片类型
 */
enum class PersonRecommendType(private val defaultTitle : String, val traceToPage : String) {
    WANT_KNOWN("","wantknow"),
    NEAR_BY("附近的人","nearby"),
    MAY_KNOWN("可能认识的人","possibleknow"),
    STROLL("逛逛","stroll")
    ;

    /**
     * Read on each access, so WANT_KNOWN always reflects the formatter's current title.
     */
    val title : String get() = if(this == WANT_KNOWN) WantMeetTitleFormatter.getTitle() else defaultTitle
}
