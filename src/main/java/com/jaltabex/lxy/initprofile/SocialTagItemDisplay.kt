/*
 * Holds one tag's key, display name and whether it is currently selected.
 */
package com.jaltabex.lxy.initprofile

data class SocialTagItemDisplay(
    val key: String,
    val name: String,
    val isSelected: Boolean
)
