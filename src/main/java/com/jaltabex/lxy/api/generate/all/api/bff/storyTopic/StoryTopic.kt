/*
 * Holds one story topic with an id, an Int activity flag, its text and two URLs; toString prints
 * the class name beside its JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.storyTopic

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class StoryTopic {
    @Keep
    var id: Long = 0
    @Keep
    var isActivity: Int = 0
    @Keep
    var topicText: String = ""
    @Keep
    var bannerUrl :String = ""
    @Keep
    var activityUrl: String = ""

    override fun toString(): String = "${StoryTopic::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
