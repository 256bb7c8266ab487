/*
 * Holds the settings for a user's follows page. create compares the page's user id with the
 * current user's id to choose OWNER or GUEST, and derives the tracking source from that mode.
 */
package com.jaltabex.lxy.stroll.account

data class StrollUserFollowsPageConfig(
    val userId: String,
    val mode: StrollUserFollowsPageMode,
    val trackingSource: String,
) {
    fun isOwner(): Boolean = mode == StrollUserFollowsPageMode.OWNER

    companion object {
        /**
         * Example: create("7", "7") gives OWNER with source "my_follows"; create("7", "9") gives
         * GUEST with "user_follows".
         */
        fun create(userId: String, currentUserId: String): StrollUserFollowsPageConfig {
            val mode = if (userId == currentUserId) {
                StrollUserFollowsPageMode.OWNER
            } else {
                StrollUserFollowsPageMode.GUEST
            }
            return StrollUserFollowsPageConfig(
                userId = userId,
                mode = mode,
                trackingSource = if (mode == StrollUserFollowsPageMode.OWNER) "my_follows" else "user_follows",
            )
        }
    }
}
