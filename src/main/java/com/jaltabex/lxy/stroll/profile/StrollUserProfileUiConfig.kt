/*
 * Builds the owner's profile content in a fixed order: stat entries read from a loaded profile,
 * and the list of every tab.
 */
package com.jaltabex.lxy.stroll.profile

import com.jaltabex.lxy.stroll.profile.model.UserProfileInfo

internal object StrollUserProfileUiConfig {
    /**
     * The order is posts, follows, followers, likes, and each count is copied from the profile as
     * is.
     */
    fun buildOwnerStats(profile: UserProfileInfo): List<StrollUserProfileStat> {
        return listOf(
            StrollUserProfileStat(StrollUserProfileStatType.POSTS, profile.postsCount),
            StrollUserProfileStat(StrollUserProfileStatType.FOLLOWS, profile.followCount),
            StrollUserProfileStat(StrollUserProfileStatType.FOLLOWERS, profile.followersCount),
            StrollUserProfileStat(StrollUserProfileStatType.LIKES, profile.likesCount)
        )
    }

    fun ownerTabs(): List<StrollUserProfileTab> = listOf(
        StrollUserProfileTab.POSTS,
        StrollUserProfileTab.COMMENTS,
        StrollUserProfileTab.FAVORITES,
        StrollUserProfileTab.LIKES
    )
}
