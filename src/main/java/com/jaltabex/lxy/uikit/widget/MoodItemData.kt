/*
 * One mood option: a code, a label, two icon resources and a mutable selection flag.
 */
package com.jaltabex.lxy.uikit.widget

data class MoodItemData(
    val emotionCode: String,
    val emotion: String,
    val checkedIcon: Int,
    val uncheckedIcon: Int,
    var checked: Boolean = false
)
