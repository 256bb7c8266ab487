/*
 * Wraps the network calls behind a stroll author's profile: profile data, posts, the user's power,
 * follow toggling and friend requests. Each suspend method takes the gateway from appManager,
 * sends its request inside ioGet, maps the response model and wraps everything in runCatching, so
 * any thrown error comes back as a failed Result. getPosts records the paging cursor in shared
 * state, and resetPaging clears it. addFriend also updates StrollFriendRequestUidCache depending
 * on the request's outcome.
 */
package com.jaltabex.lxy.stroll.profile

import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiUserPowerQuery
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorFollow
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorPosts
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorProfile
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorUnfollow
import com.jaltabex.lxy.api.gift.apiUserPowerQuery
import com.jaltabex.lxy.api.stroll.apiStrollAuthorFollow
import com.jaltabex.lxy.api.stroll.apiStrollAuthorPosts
import com.jaltabex.lxy.api.stroll.apiStrollAuthorProfile
import com.jaltabex.lxy.api.stroll.apiStrollAuthorUnfollow
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contactrequest.AddFriendResult
import com.jaltabex.lxy.contactrequest.StrollFriendRequestUidCache
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.stroll.profile.model.AuthorPostsResult
import com.jaltabex.lxy.stroll.profile.model.FriendStatus
import com.jaltabex.lxy.stroll.profile.model.toAuthorPostsResult
import com.jaltabex.lxy.stroll.profile.model.toUserProfileInfo
import com.jaltabex.lxy.stroll.profile.model.UserProfileInfo
import com.jaltabex.tk.kernel.core.ioGet

class StrollProfileRepository {

    companion object {
        /**
         * One shared instance is created on first access; the constructor stays public, so any
         * other instance keeps its own paging state.
         */
        val INSTANCE: StrollProfileRepository by lazy { StrollProfileRepository() }
    }

    /**
     * Cursor from the latest successful getPosts call; a failed call leaves it unchanged, and
     * resetPaging sets it back to 0.
     */
    private var lastNextVersion: Long = 0

    private val followingCache = mutableMapOf<String, Boolean>()
    private val friendStatusCache = mutableMapOf<String, FriendStatus>()

    suspend fun getProfile(userId: String): Result<UserProfileInfo> =
        runCatching {
            val gateway = appManager.network.gateway
            val api = apiStrollAuthorProfile(userId)
            ioGet { gateway.request(api, ApiStrollAuthorProfile.Response.Data::class) }
                .model
                .toUserProfileInfo()
        }

    /**
     * nextVersion defaults to 0, the same value resetPaging restores.
     */
    suspend fun getPosts(userId: String, nextVersion: Long = 0): Result<AuthorPostsResult> =
        runCatching {
            val gateway = appManager.network.gateway
            val api = apiStrollAuthorPosts(userId, nextVersion)
            ioGet { gateway.request(api, ApiStrollAuthorPosts.Response.Data::class) }
                .model
                .toAuthorPostsResult()
                .also { lastNextVersion = it.nextVersion }
        }

    fun resetPaging() {
        lastNextVersion = 0
    }

    suspend fun getCurrentPower(): Result<Int> =
        runCatching {
            val gateway = appManager.network.gateway
            val api = apiUserPowerQuery()
            ioGet { gateway.request(api, ApiUserPowerQuery.Response.Data::class) }.model.ownPower
        }

    // Returns the follow state after the call.
    suspend fun toggleFollow(userId: String, isFollowing: Boolean): Result<Boolean> =
        runCatching {
            // isFollowing is the state before the call: true sends unfollow and yields false,
            // false sends follow and yields true. The response is never inspected, so only a
            // thrown error counts as failure.
            if (!isFollowing) {
                val gateway = appManager.network.gateway
                val api = apiStrollAuthorFollow(userId)
                ioGet { gateway.request(api, ApiStrollAuthorFollow.Response::class) }
            } else {
                val gateway = appManager.network.gateway
                val api = apiStrollAuthorUnfollow(userId)
                ioGet { gateway.request(api, ApiStrollAuthorUnfollow.Response::class) }
            }
            !isFollowing
        }

    suspend fun addFriend(
        userId: String,
        nickname: String?,
        avatar: String?
    ): Result<AddFriendResult> =
        runCatching {
            // userId, nickname and avatar are the only caller-supplied values; the rest are fixed
            // for every request from this screen.
            val data = AddFriendItemData(
                userId, null, null, false, 0, 29, 1, nickname, avatar, null, null, null
            )
            val request = appManager.addFriendRequest
            val result = request.addFriendRequest(data)
            // A successful request that added the friend drops the uid from the cache, one that
            // succeeded without adding marks it pending, and a failed one leaves the cache
            // untouched.
            if (result.isSuccess && result.isAddSuccess) {
                StrollFriendRequestUidCache.remove(userId)
            } else if (result.isSuccess) {
                StrollFriendRequestUidCache.markPending(userId)
            }
            // The request's result is returned either way, so an unsuccessful outcome still
            // arrives as Result.success; only exceptions produce a failure.
            result
        }
}
