/*
 * Centers an element horizontally in the parent and aligns its top edge with the table's top edge,
 * so it overlays the table from the top.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 持有 table 参数, 水平居中于父容器, 顶部链接桌台顶部.
internal class AwardFirstTableTopConstraints(
    private val table: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(scope.parent)
        // Only the top is linked, so the element hangs downward from the table's top by its own
        // height.
        scope.top.linkTo(table.top, margin = 0.dp)
    }
}
