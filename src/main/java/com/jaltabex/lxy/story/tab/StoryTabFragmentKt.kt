/*
 * Searches a story list backward for a storyId.
 */
@file:JvmName("StoryTabFragmentKt")

package com.jaltabex.lxy.story.tab

import com.jaltabex.lxy.story.data.StoryCardData

fun List<StoryCardData>.findPreviousIdIndex(currentIndex: Int, storyId: Long): Int? {
    // For ids [5,7,5], starting at index 1 returns 0 and starting at index 2 returns 2; a start
    // index outside the list returns null.
    if (currentIndex < 0 || currentIndex >= this.size) return null

    // 从 currentIndex 开始向前遍历
    for (i in currentIndex downTo 0) {
        if (this[i].storyId == storyId) {
            return i // 返回第一个匹配的索引
        }
    }
    return null // 没有找到
}
