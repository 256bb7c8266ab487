/*
 * Result of the digital avatar picker: a chosen image URL, null by default, plus a refresh flag.
 */
package com.jaltabex.lxy.ai.agents

data class DigitalAvatarPickerResult(
    val imageUrl: String? = null,
    val shouldRefreshCurrentImage: Boolean = false
)
