/*
 * Pairs a text color choice with whether it is currently selected.
 */
package com.jaltabex.lxy.story.publish.edit

import androidx.annotation.Keep

@Keep
data class WordsColorSelectData(
    var wordsColorsEnum: WordsColorsEnum,
    var selected: Boolean,
)
