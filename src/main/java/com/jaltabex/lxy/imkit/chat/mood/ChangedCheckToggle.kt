/*
 * Wraps changedCheck as a (Boolean) -> Unit toggle callback, bound to the view model and mood
 * state given at construction.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.State

// ChangedCheckToggle 勾选状态变化时执行 changedCheck（忽略新的勾选值）
class ChangedCheckToggle(
    private val viewmodel: MoodEditVM,
    private val uiMoodState: State<MoodEditActivity.ShareMoodData>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) { changedCheck(viewmodel, uiMoodState) }
}
