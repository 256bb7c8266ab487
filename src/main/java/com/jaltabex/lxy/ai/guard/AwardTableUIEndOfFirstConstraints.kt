/*
 * Puts an element before the first reference horizontally, overlapping it, and anchors the
 * element's bottom edge to the parent's bottom edge.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 持有 first 参数, 末端链接第一名起始, 底部链接父容器底部.
internal class AwardTableUIEndOfFirstConstraints(
    private val first: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The negative margin moves the end edge 22dp past the first reference's start edge, so
        // the two elements overlap by 22dp.
        scope.end.linkTo(first.start, margin = (-22).dp)
        scope.bottom.linkTo(scope.parent.bottom, margin = 0.dp)
    }
}
