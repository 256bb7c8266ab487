/*
 * Serializable enum of publish entry points. toReportEventType maps them to codes 1 through 4 in
 * declaration order.
 */
package com.jaltabex.lxy.story.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
enum class StoryPublishFromType : Serializable {
    Discover,
    UserStory,
    StoryList,
    MainTab;

    fun toReportEventType(): Int {
        return when (this) {
            Discover -> 1
            UserStory -> 2
            StoryList -> 3
            MainTab -> 4
        }
    }
}
