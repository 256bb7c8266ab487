/*
 * Centers an element horizontally on the name reference and aligns its top edge with the table's
 * top edge.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 持有 name/table 参数, 水平居中于名字, 顶部链接桌台顶部.
internal class AwardSecondTableTopConstraints(
    private val name: ConstrainedLayoutReference,
    private val table: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
            scope.centerHorizontallyTo(name)
            // The horizontal reference is the name rather than the parent, so the element follows
            // the name's column and not the center of the parent.
            scope.top.linkTo(table.top, margin = 0.dp)
    }
}
