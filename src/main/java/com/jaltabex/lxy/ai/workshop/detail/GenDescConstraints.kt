/*
 * Places a composable 20dp below tvGenDesc and centers it horizontally in the parent, leaving its
 * size unconstrained.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class GenDescConstraints(
    private val tvGenDesc:ConstrainedLayoutReference
):(ConstrainScope)->Unit{
    override fun invoke(ref: ConstrainScope) {
        ref.top.linkTo(tvGenDesc.bottom, 20.dp)
        ref.centerHorizontallyTo(ref.parent)
    }
}
