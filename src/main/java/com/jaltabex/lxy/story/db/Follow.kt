/*
 * Holds one follow record: the followed user's profile, their uid, a tips text and a creation
 * time.
 */
package com.jaltabex.lxy.story.db

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.jaltabex.lxy.api.generate.all.api.bff.story.UserProfile

/**
 * Every field is a var with a default, so an instance can be built empty and filled in later.
 */
@StabilityInferred(parameters = 0)
@Keep
data class Follow(
    var userProfile: UserProfile? = null,
    var uid: String = "",
    var tips: String = "",
    var createTime: Long = 0L
)
