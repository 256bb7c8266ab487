/*
 * Reusable ConstraintLayout constraint block, passed where a (ConstrainScope) -> Unit lambda is
 * expected.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 与 bg 左右及底部对齐，宽度填满约束区域。
 */
internal class AiPushBgFillConstraint(private val bg: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) = p1.run {
        start.linkTo(bg.start)
        end.linkTo(bg.end)
        bottom.linkTo(bg.bottom)
        // Without the two horizontal links above, fillToConstraints would have no span to fill.
        width = Dimension.fillToConstraints
    }
}
