/*
 * Maps scene strings to enum entries, with SINGLE as the fallback.
 */
package com.jaltabex.lxy.stroll.video.immersive.model

import androidx.annotation.Keep

@Keep
enum class StrollVideoImmersiveScene(val value: String) {
    CATEGORY("category"),
    FOLLOW("follow"),
    MY_LIKES("my_likes"),
    MY_FAVORITES("my_favorites"),
    POST_VISIT_HISTORY("post_visit_history"),
    PROFILE("profile"),
    SINGLE("single"),
    ;

    companion object {
        fun fromValue(value: String?): StrollVideoImmersiveScene {
            // Matching is exact and case-sensitive, so "Follow" or null both give SINGLE.
            return entries.firstOrNull { it.value == value } ?: SINGLE
        }
    }
}
