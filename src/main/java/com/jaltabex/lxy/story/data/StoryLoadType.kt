/*
 * Serializable enum of three list load modes: cache, refresh, loadMore.
 */
package com.jaltabex.lxy.story.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
enum class StoryLoadType : Serializable {
    cache,
    refresh,
    loadMore
}
