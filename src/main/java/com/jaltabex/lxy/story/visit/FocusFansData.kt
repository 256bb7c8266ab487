/*
 * Holds one list entry; only isFocused is var, so it can change in place.
 */
package com.jaltabex.lxy.story.visit

data class FocusFansData(
    val type: Int,
    val iconUrl: String?,
    val name: String,
    var isFocused: Boolean = false,
    val targetUid: String
)
