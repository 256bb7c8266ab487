package com.jaltabex.lxy.stroll.profile.model

/**
 * 用户资料
 * @property userId 用户ID
 * @property avatar 头像URL
 * @property avatarHd 高清头像URL
 * @property nickname 昵称
 * @property gender 性别
 * @property age 年龄
 * @property city 城市
 * @property postsCount 发布作品数
 * @property followCount 关注数
 * @property followersCount 粉丝数
 * @property likesCount 点赞数
 * @property bio 个人简介
 * @property tags 兴趣标签
 * @property isFollowing 是否关注
 * @property isFriend 是否好友
 */
data class UserProfileInfo(
    val userId: String,
    val authorType: Int,
    val avatar: String,
    val avatarHd: String,
    val nickname: String,
    val gender: Gender,
    val age: Int,
    val city: String,
    val postsCount: Int,
    val followCount: Int,
    val followersCount: Int,
    val likesCount: Int,
    val bio: String,
    val tags: List<String>,
    val isFollowing: Boolean = false,
    val isFriend: Boolean = false,
    val friendStatus: FriendStatus = FriendStatus.NONE,
    val allowFriendApply: Int = 1,
    val addCostPower: Int = 0
) {
    companion object {
        /**
         * Placeholder with empty strings, zero counts, authorType 1 and the constructor defaults
         * for the follow and friend fields.
         */
        fun default(): UserProfileInfo {
            return UserProfileInfo(
                userId = "",
                authorType = 1,
                avatar = "",
                avatarHd = "",
                nickname = "",
                gender = Gender.UNKNOWN,
                age = 0,
                city = "",
                postsCount = 0,
                followCount = 0,
                followersCount = 0,
                likesCount = 0,
                bio = "",
                tags = emptyList()
            )
        }

        /**
         * Builds a minimal profile from the avatar and nickname alone. Returns null only when both
         * are empty; a single non-empty value is enough, and userId is not checked.
         */
        fun fallback(userId: String, avatar: String, nickname: String): UserProfileInfo? {
            if (avatar.isEmpty() && nickname.isEmpty()) {
                return null
            }
            // avatarHd reuses avatar because no separate high-resolution URL is passed in. The
            // counts stay zero and authorType is 1, the same as in default().
            return UserProfileInfo(
                userId = userId,
                authorType = 1,
                avatar = avatar,
                avatarHd = avatar,
                nickname = nickname,
                gender = Gender.UNKNOWN,
                age = 0,
                city = "",
                postsCount = 0,
                followCount = 0,
                followersCount = 0,
                likesCount = 0,
                bio = "",
                tags = emptyList()
            )
        }
    }
}
