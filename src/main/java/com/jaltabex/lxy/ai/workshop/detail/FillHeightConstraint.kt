/*
 * A single shared ConstraintLayout rule that anchors an element to the parent's top, start and
 * end, and sets its height to fill its constraints.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object FillHeightConstraint: (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            height = Dimension.fillToConstraints
        }
    }
}
