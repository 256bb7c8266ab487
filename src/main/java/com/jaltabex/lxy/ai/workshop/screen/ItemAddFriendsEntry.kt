/*
 * Pairs an entry id and title with a drawable resource icon.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.annotation.DrawableRes

data class ItemAddFriendsEntry(
    val id: Int,
    val title: String,
    @DrawableRes val icon: Int
)
