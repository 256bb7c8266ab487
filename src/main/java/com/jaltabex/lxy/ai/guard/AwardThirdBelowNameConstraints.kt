/*
 * Places an element in the space between the name's bottom edge and the parent's bottom edge,
 * centered within it.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 持有 name 参数, 顶部链接名字底部, 底部链接父容器底部.
internal class AwardThirdBelowNameConstraints(
    private val name: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
            scope.top.linkTo(name.bottom, margin = 0.dp)
            // Paired with the top link, this centers the element vertically; if the element is
            // taller than the space, it overflows it equally on both sides.
            scope.bottom.linkTo(scope.parent.bottom)
    }
}
