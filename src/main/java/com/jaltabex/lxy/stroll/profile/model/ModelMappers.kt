/*
 * Converts generated stroll API responses into profile model types. The two Response.Data mappers
 * are the entry points: the profile one delegates to StrollAuthor.toUserProfileInfo, which also
 * consults local contact state and a friend-request cache, and the posts one maps each
 * StrollPostSimple to a grid item.
 */
package com.jaltabex.lxy.stroll.profile.model

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorPosts
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorProfile
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollAuthor
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollPostSimple
import com.jaltabex.lxy.contactrequest.StrollFriendRequestUidCache
import com.jaltabex.lxy.core.appManager
import unnamed.AddressManager

/**
 * 将 API Post 转为 Grid Item
 */
fun StrollPostSimple.toStrollPostGridItem(): StrollPostGridItem {
    // Only isLiked == 1 counts as liked; the numeric postId becomes a String.
    return StrollPostGridItem(
        postId = postId.toString(),
        coverImage = coverUrl,
        type = type.toPostType(),
        likeCount = likeCount,
        isLiked = isLiked == 1,
        exposeCount = exposeCount,
        visitTimestamp = timestamp
    )
}

/**
 * 将 API 帖子类型整型映射为 PostType 枚举
 */
fun Int.toPostType(): PostType = when (this) {
    // Every code other than 2, including unknown ones, becomes IMAGE.
    2 -> PostType.VIDEO  // 2 为视频
    else -> PostType.IMAGE
}

/**
 * 将 API 性别整型映射为 Gender 枚举
 */
fun Int.toGender(): Gender = when (this) {
    // Any code besides 0 and 1, such as 2 or -1, yields UNKNOWN.
    0 -> Gender.MALE
    1 -> Gender.FEMALE
    else -> Gender.UNKNOWN
}

/**
 * 将 API StrollAuthor 转为 UserProfileInfo
 */
fun StrollAuthor.toUserProfileInfo(isFollowing: Boolean = false): UserProfileInfo {
    val isFriend = appManager.contact.isFriend(authorId)
    // Contact-list friendship takes precedence, so a cached request for an existing friend still
    // gives ACCEPTED; REJECTED is never produced here.
    val friendStatus = when {
        isFriend -> FriendStatus.ACCEPTED
        StrollFriendRequestUidCache.contains(authorId) -> FriendStatus.PENDING
        else -> FriendStatus.NONE
    }

    // An empty avatarHd falls back to avatar, and null tags become an empty list.
    return UserProfileInfo(
        userId = authorId,
        authorType = authorType,
        avatar = avatar,
        avatarHd = if (avatarHd.isEmpty()) avatar else avatarHd,
        nickname = nickname,
        gender = sex.toGender(),
        age = age,
        city = AddressManager.getInstance().getFullAddress(country, province, city),
        postsCount = postCount,
        followCount = followCount,
        followersCount = followerCount,
        likesCount = likeCount,
        bio = signature,
        tags = tags ?: emptyList(),
        isFollowing = isFollowing,
        isFriend = isFriend,
        friendStatus = friendStatus,
        allowFriendApply = allowFriendApply
    )
}

/**
 * 将 API 个人博主首页响应 (ApiStrollAuthorProfile.Response.Data) 转为 UserProfileInfo
 */
fun ApiStrollAuthorProfile.Response.Data.toUserProfileInfo(): UserProfileInfo {
    // A null author still yields a default profile carrying this response's addCostPower; only
    // isFollowing == 1 means following.
    val profile = author?.toUserProfileInfo(isFollowing == 1) ?: UserProfileInfo.default()
    return profile.copy(
        addCostPower = addCostPower
    )
}

/**
 * 将 API 博主帖子列表响应 (ApiStrollAuthorPosts.Response.Data) 转为 AuthorPostsResult
 */
fun ApiStrollAuthorPosts.Response.Data.toAuthorPostsResult(): AuthorPostsResult {
    // A null posts list gives an empty result; nextVersion passes through unchanged.
    return AuthorPostsResult(
        posts = posts?.mapNotNull { it.toStrollPostGridItem() } ?: emptyList(),
        nextVersion = nextVersion
    )
}
