/*
 * Centers an element horizontally in the parent and vertically in the gap between the avatar's
 * bottom edge and the table's top edge.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 持有 table/avatar 参数, 水平居中于父容器, 位于头像与桌台之间.
internal class AwardFirstBelowTableConstraints(
    private val table: ConstrainedLayoutReference,
    private val avatar: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(scope.parent)
        scope.bottom.linkTo(table.top, margin = 0.dp)
        // With top and bottom both linked, the element is centered in that gap: a 40dp gap and a
        // 20dp element leave 10dp on each side.
        scope.top.linkTo(avatar.bottom, margin = 0.dp)
    }
}
