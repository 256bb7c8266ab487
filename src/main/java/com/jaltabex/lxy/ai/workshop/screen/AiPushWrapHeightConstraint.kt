/*
 * Stateless constraint lambda: width stays at its default, so the child keeps its own width,
 * centred across the parent.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * 左右贴父布局，高度随内容自适应。
 */
internal class AiPushWrapHeightConstraint : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) = p1.run {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        height = Dimension.wrapContent
    }
}
