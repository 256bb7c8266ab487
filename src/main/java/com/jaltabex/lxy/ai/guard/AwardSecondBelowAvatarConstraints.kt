/*
 * Centers an element on the avatar horizontally and vertically in the gap between the avatar's
 * bottom edge and the table's top edge.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 持有 avatar/table 参数, 水平居中于头像, 位于头像与桌台之间.
internal class AwardSecondBelowAvatarConstraints(
    private val avatar: ConstrainedLayoutReference,
    private val table: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(avatar)
        scope.top.linkTo(avatar.bottom, margin = 0.dp)
        // Both vertical links together center the element in that gap; if the element is taller
        // than the gap, it overflows it equally on both sides.
        scope.bottom.linkTo(table.top, margin = 0.dp)
    }
}
