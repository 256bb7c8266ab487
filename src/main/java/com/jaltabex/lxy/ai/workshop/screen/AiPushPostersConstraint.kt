/*
 * Constraint lambda: the child keeps its own width and is centred across the parent.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 左右贴父布局，top 锚在 posters 的 top 下方 103dp。
 */
internal class AiPushPostersConstraint(
    private val posters: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) = p1.run {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        // Anchoring to posters' top keeps this offset independent of posters' height.
        top.linkTo(posters.top, 103.dp)
    }
}
