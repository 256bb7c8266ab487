/*
 * Holds an add-friends step's text, completion flag and optional user details.
 */
package com.jaltabex.lxy.ai.workshop.screen

data class ItemAddFriendsStatus(
    val title: String,
    val desc: String,
    val hasFinish: Boolean,
    val headIconUrl: String? = null,
    val nickname: String? = null,
) {
    /**
     * Requires completion plus a non-empty avatar URL and nickname; null counts as empty.
     */
    val showUser = hasFinish && !headIconUrl.isNullOrEmpty() && !nickname.isNullOrEmpty()
}
