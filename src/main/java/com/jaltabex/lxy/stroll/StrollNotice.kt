/*
 * Notice kinds as bit flags, so combined values like TYPE_ALL hold several kinds in one Int.
 */
package com.jaltabex.lxy.stroll

enum class StrollNotice(val value: Int) {
    TYPE_LIKE(0x00000001),
    // 评论
    TYPE_COMMENT(0x00000002),
    // 收藏
    TYPE_FAVORITE(0x00000004),
    // 关注
    TYPE_FOLLOW(0x00000008),
    // 赞和收藏
    TYPE_LIKES_FAVORITE(TYPE_LIKE.value or TYPE_FAVORITE.value),

    TYPE_ALL(TYPE_LIKE.value or TYPE_COMMENT.value or TYPE_FAVORITE.value or TYPE_FOLLOW.value);


    /**
     * True when any bit is shared: TYPE_LIKES_FAVORITE (5) contains TYPE_LIKE (1) but not
     * TYPE_COMMENT (2).
     */
    fun contains(type: StrollNotice) = (value and type.value) != 0
}
