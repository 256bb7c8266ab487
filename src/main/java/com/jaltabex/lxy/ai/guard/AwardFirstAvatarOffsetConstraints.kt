/*
 * Places an element so its start and top edges sit before and above the given reference's start
 * and top, letting the element overlap that reference's corner.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 持有 avatar 参数, 起始与顶部以负边距链接头像起始与顶部.
internal class AwardFirstAvatarOffsetConstraints(
    private val avatar: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The negative margins shift the element 10dp toward the start and 12dp upward, out past
        // the avatar's edges rather than inside them.
        scope.start.linkTo(avatar.start, margin = (-10).dp)
        scope.top.linkTo(avatar.top, margin = (-12).dp)
    }
}
