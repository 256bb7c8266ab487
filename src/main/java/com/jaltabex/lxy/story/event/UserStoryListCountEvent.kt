package com.jaltabex.lxy.story.event

import androidx.annotation.Keep
import com.jaltabex.lxy.eventbus.EventBusHelper

/**
 * Posted when a user's story list on the profile page has loaded, with the number of stories it
 * holds (the profile shows its "more" action from it).
 */
@Keep
class UserStoryListCountEvent(var count: Int = 0) : EventBusHelper.EventMessage
