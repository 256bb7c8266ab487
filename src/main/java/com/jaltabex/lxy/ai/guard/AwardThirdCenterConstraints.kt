/*
 * Places an element right of center in the parent and vertically centers it between 10dp below the
 * parent's top and the name's top edge.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 持有 name 参数, 按 0.6 偏移水平居于父容器, 顶部链接父容器顶部, 底部链接名字顶部.
internal class AwardThirdCenterConstraints(
    private val name: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
            // A 0.6 bias gives 60% of the free width before the element: a 300dp parent and a
            // 100dp element give a 120dp start offset.
            scope.centerHorizontallyTo(scope.parent, 0.6f)
            scope.top.linkTo(scope.parent.top, margin = 10.dp)
            scope.bottom.linkTo(name.top)
    }
}
