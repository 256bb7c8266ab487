/*
 * Parcelable topic record whose fields all have defaults, so it can be built without arguments.
 */
package com.jaltabex.lxy.story.data

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class StoryTopicBean(
    var id: Long = 0L,
    var topicText: String = "",
    var bannerUrl: String = "",
    var activityUrl: String = "",
    var isActivity: Int = 0
) : Parcelable {

    /**
     * Only isActivity equal to 1 counts as active; 0, 2 or negatives return false.
     */
    fun isActive(): Boolean {
        return isActivity == 1
    }
}
