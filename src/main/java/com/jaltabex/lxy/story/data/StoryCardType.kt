/*
 * Enum of two card kinds, Normal and Ad, kept by @Keep.
 */
package com.jaltabex.lxy.story.data

import androidx.annotation.Keep

@Keep
enum class StoryCardType {
    Normal,
    Ad
}
