/*
 * Centers an element horizontally in the parent and vertically in the band running from 10dp below
 * the parent's top to the name's top edge.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 持有 name 参数, 水平居中于父容器, 顶部链接父容器顶部, 底部链接名字顶部.
internal class AwardFirstNameTopConstraints(
    private val name: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
            scope.centerHorizontallyTo(scope.parent)
            scope.top.linkTo(scope.parent.top, margin = 10.dp)
            // Together with the top link, this centers the element in that band instead of pinning
            // it to either edge.
            scope.bottom.linkTo(name.top)
    }
}
