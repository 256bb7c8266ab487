/*
 * Pins a composable directly under tvTitle with no margin, centered horizontally between the
 * parent's start and end edges.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BelowTitleConstraints(private val tvTitle: ConstrainedLayoutReference):(ConstrainScope)->Unit{
    override fun invoke(ref: ConstrainScope) {
        ref.start.linkTo(ref.parent.start)
        ref.end.linkTo(ref.parent.end)
        ref.top.linkTo(tvTitle.bottom)
    }
}
