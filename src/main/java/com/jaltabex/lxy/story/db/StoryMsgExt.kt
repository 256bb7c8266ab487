/*
 * Bundles an optional story, comment, like and follow, all null by default; @Keep protects the
 * class from shrinking and renaming.
 */
package com.jaltabex.lxy.story.db

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.bff.story.Story
import com.jaltabex.lxy.api.generate.all.api.bff.story.StoryComment

@Keep
data class StoryMsgExt(
    var story: Story? = null,
    var comment: StoryComment? = null,
    var like: LikeStory? = null,
    var follow: Follow? = null
)
