/*
 * Converts the generated API stroll types into the app's model items. toStrollItem picks the post
 * or guide converter by itemType, and those converters also map the nested users, comments and
 * authors. Guide text is trimmed and its user list is padded to a fixed size. Integer flags become
 * true only when they equal 1.
 */
package com.jaltabex.lxy.stroll.model

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.GuideInfo
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollComment
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollPost
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollRecommendAuthor
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollTag

/**
 * Fixed number of user slots in a guide entry: extra users are dropped and missing ones are
 * padded.
 */
private const val GUIDE_ENTRY_USER_SLOT_COUNT = 5

internal fun StrollTag.toCategory(): Category = Category(
    id = tagId,
    name = tagName
)

/**
 * Returns null when the title, guide text or action URL is blank after trimming, so toStrollItem
 * drops that guide. The id joins all three trimmed values, so guides that match on all three share
 * an id.
 */
internal fun GuideInfo.toGuideEntryItem(): GuideEntryItem? {
    val normalizedTitle = title.trim()
    val normalizedGuideText = guideText.trim()
    val normalizedActionUrl = actionUrl.trim()
    if (normalizedTitle.isEmpty() || normalizedGuideText.isEmpty() || normalizedActionUrl.isEmpty()) {
        return null
    }
    return GuideEntryItem(
        id = "guide_${normalizedActionUrl}_${normalizedTitle}_${normalizedGuideText}",
        title = normalizedTitle,
        guideText = normalizedGuideText,
        actionUrl = normalizedActionUrl,
        users = users.toGuideEntryUserItems()
    )
}

/**
 * A null list behaves as an empty one. For example, 2 users give 2 trimmed items plus 3
 * placeholders, and 7 users keep the first 5 with no placeholders.
 */
internal fun List<GuideInfo.Users>?.toGuideEntryUserItems(): List<GuideEntryUserItem> {
    val base = this
        .orEmpty()
        .take(GUIDE_ENTRY_USER_SLOT_COUNT)
        .map { user ->
            GuideEntryUserItem(
                headImgUrl = user.headImgUrl.trim(),
                distance = user.distance.trim()
            )
        }
    // Fill the remaining slots with placeholders so the entry always shows a fixed number of users
    val placeholderCount = (GUIDE_ENTRY_USER_SLOT_COUNT - base.size).coerceAtLeast(0)
    if (placeholderCount == 0) return base
    return base + List(placeholderCount) {
        GuideEntryUserItem(
            headImgUrl = "",
            distance = "",
            isPlaceholder = true
        )
    }
}

/**
 * Type 1 marks an image comment and any other type does not. A null media list becomes an empty
 * list.
 */
internal fun StrollComment.toPostHotCommentItem(): PostHotCommentItem = PostHotCommentItem(
    commentId = commentId.toString(),
    authorId = authorId,
    authorName = authorName,
    authorAvatar = authorAvatar,
    content = content,
    isPlaceholderContent = isPlaceholderContent,
    isImageComment = type == 1,
    mediaList = mediaList.orEmpty()
)

/**
 * isLiked, isFollowing and isCollected become true only when exactly 1. collectCount fills
 * favorCount, and a missing location gives an empty poiName.
 */
internal fun StrollPost.toPostItem(): PostItem = PostItem(
    id = postId.toString(),
    uid = authorId,
    user = StrollUser(
        uid = authorId,
        headIconUrl = authorAvatar,
        nickname = authorName,
        userType = authorType
    ),
    type = type,
    content = content,
    poiName = location?.poiName.orEmpty(),
    province = province,
    mediaList = mediaList?.map { media ->
        if (media.mediaType == 2 && media.videoUrl.isEmpty()) {
            media.videoUrl = media.videoUrl
        }
        media
    },
    createTime = createTime,
    likeCount = likeCount,
    commentCount = commentCount,
    favorCount = collectCount,
    isLiked = isLiked == 1,
    isFollowed = isFollowing == 1,
    isFavor = isCollected == 1,
    aigc = aigc,
    version = version,
    hotComment = hotComment?.toPostHotCommentItem()
)

internal fun StrollRecommendAuthor.toRecommendFriendCard(): RecommendFriendCard = RecommendFriendCard(
    uid = authorId,
    userName = nickname,
    headIconUrl = avatar,
    tag = recommendText,
    isFollowed = isFollowing == 1,
    userType = authorType
)

/**
 * itemId 42 gives the id "recommend_42". An empty author list still yields an item, with an empty
 * recommendList.
 */
internal fun List<StrollRecommendAuthor>.toRecommendFriendItem(itemId: Long): RecommendFriendItem = RecommendFriendItem(
    id = "recommend_$itemId",
    recommendList = map { it.toRecommendFriendCard() }
)

/**
 * itemType 1 maps the post and 3 maps the guide. Any other type, a missing payload or a blank
 * guide yields null.
 */
internal fun com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollItem.toStrollItem(): StrollItem? = when (itemType) {
    1 -> post?.toPostItem()
    3 -> guideInfo?.toGuideEntryItem()
    else -> null
}
