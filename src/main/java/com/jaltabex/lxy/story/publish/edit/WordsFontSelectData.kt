/*
 * Pairs a font with its selected flag; both fields are mutable so the adapter can move the
 * selection in place.
 */
package com.jaltabex.lxy.story.publish.edit

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class WordsFontSelectData(
    var wordsFontEnum: WordsFontEnum,
    var selected: Boolean
)
