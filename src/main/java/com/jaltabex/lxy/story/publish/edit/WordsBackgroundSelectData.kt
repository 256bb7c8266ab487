/*
 * One background-swatch row: a color (null for the clear entry) plus selection flags.
 */
package com.jaltabex.lxy.story.publish.edit

import androidx.annotation.Keep

@Keep
data class WordsBackgroundSelectData(
    var wordsBackgroundColorEnum: WordsColorsEnum?,
    var selected: Boolean = false,
    var isClearBackgroundButton: Boolean = false,
)
