/*
 * Reusable constraint lambda: the child keeps its own width and sits centred between mask's edges.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 与 mask 左右对齐，底部距 mask 底 20dp。
 */
internal class AiPushMaskConstraint(
    private val mask: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) = p1.run {
        start.linkTo(mask.start)
        end.linkTo(mask.end)
        // A positive bottom margin lifts the child, keeping it 20dp inside mask.
        bottom.linkTo(mask.bottom, 20.dp)
    }
}
