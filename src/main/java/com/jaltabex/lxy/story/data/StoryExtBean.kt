/*
 * Mutable holder for one optional tag URL, null until assigned.
 */
package com.jaltabex.lxy.story.data

import androidx.annotation.Keep

@Keep
class StoryExtBean {
    var tagUrl: String? = null
}
