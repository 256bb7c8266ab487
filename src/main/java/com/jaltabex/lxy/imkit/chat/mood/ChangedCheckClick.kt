/*
 * Wraps changedCheck as a no-argument click callback, bound to the view model and mood state given
 * at construction.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.State

// ChangedCheckClick 点击时执行 changedCheck
class ChangedCheckClick(
    private val viewmodel: MoodEditVM,
    private val uiMoodState: State<MoodEditActivity.ShareMoodData>
) : () -> Unit {
    override fun invoke() { changedCheck(viewmodel, uiMoodState) }
}
