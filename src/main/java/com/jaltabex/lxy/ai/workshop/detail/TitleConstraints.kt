/*
 * Aligns a composable to the parent's end edge and centers it vertically on tvTitle by linking its
 * top and bottom to the title's.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleConstraints(private val tvTitle:ConstrainedLayoutReference):(ConstrainScope)->Unit{
    override fun invoke(ref: ConstrainScope) {
        ref.end.linkTo(ref.parent.end)
        ref.top.linkTo(tvTitle.top)
        ref.bottom.linkTo(tvTitle.bottom)
    }
}
