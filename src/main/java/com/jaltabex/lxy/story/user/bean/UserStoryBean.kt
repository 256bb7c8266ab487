/*
 * Holds one profile story list entry, either a story card or a guide placeholder.
 */
package com.jaltabex.lxy.story.user.bean

import com.jaltabex.lxy.story.data.StoryCardData

class UserStoryBean {

    var story: StoryCardData? = null

    var isGuide: Boolean = false

}
