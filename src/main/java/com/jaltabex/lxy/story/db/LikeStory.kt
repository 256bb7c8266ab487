/*
 * Holds one immutable like record: who gave the like, the liked story and its owner, a delete
 * value, timestamps and the giver's profile. All ids and the profile are nullable, so a partly
 * filled record is valid.
 */
package com.jaltabex.lxy.story.db

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.jaltabex.lxy.api.generate.all.api.bff.story.UserProfile

/**
 * When omitted, createTime and updateTime each call System.currentTimeMillis() separately, so they
 * can differ by a millisecond. delete defaults to 0.
 */
@StabilityInferred(parameters = 0)
@Keep
data class LikeStory(
    /**
     * fromUid 这个用户给我的
     * */
    val uid: String? = null,
    /**
     * 动态或者评论
     * */
    val storyId: String? = null,
    /*动态*/
    val storyUid: String? = null,
    val delete: Int = 0,

    val createTime: Long = System.currentTimeMillis(),
    val updateTime: Long = System.currentTimeMillis(),
    val fromProfile: UserProfile? = null,
)
