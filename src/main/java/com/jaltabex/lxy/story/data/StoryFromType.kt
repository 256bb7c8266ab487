/*
 * Serializable enum naming where a story view was opened from. toReportEventType maps each
 * constant to a fixed integer code for reporting.
 */
package com.jaltabex.lxy.story.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
enum class StoryFromType : Serializable {
    UserDetail,
    Recommend,
    Friend,
    Follow,

    /**
     * 来自推送通知
     */
    StoryDetailForPushMsg,

    /**
     * 话题 —> 详情
     */
    StoryDetailForTopicList,

    /**
     * 底部弹窗 —> 详情
     */
    StoryDetailForSheetDialog,

    /**
     * 好友动态
     */
    Moment,

    /**
     * 地图好友 —> 用户动态列表
     */
    Map;

    /**
     * The when lists every constant with no else branch. Adding a constant therefore won't compile
     * until it gets a code. No constant maps to 1 or 3.
     */
    fun toReportEventType(): Int {
        return when (this) {
            StoryDetailForPushMsg -> 7
            Friend -> 6
            Follow -> 5
            Recommend -> 4
            UserDetail -> 2
            StoryDetailForTopicList -> 8
            StoryDetailForSheetDialog -> 9
            Moment -> 10
            Map -> 11
        }
    }
}
