/*
 * Puts an element after the first reference horizontally, overlapping it, and anchors the
 * element's bottom edge to the parent's bottom edge, mirroring the end-of-first placement.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 持有 first 参数, 起始链接第一名末端, 底部链接父容器底部.
internal class AwardTableUIStartOfFirstConstraints(
    private val first: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The negative margin moves the start edge 22dp back inside the first reference's end
        // edge, so the two overlap by 22dp.
        scope.start.linkTo(first.end, margin = (-22).dp)
        scope.bottom.linkTo(scope.parent.bottom, margin = 0.dp)
    }
}
