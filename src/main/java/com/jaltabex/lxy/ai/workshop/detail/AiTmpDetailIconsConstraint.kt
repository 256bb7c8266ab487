/*
 * Constraint block that places an element 15 dp below the given lazyRow reference and centres it
 * horizontally in the parent.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class AiTmpDetailIconsConstraint(private val lazyRow: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override operator fun invoke(constrainAs: ConstrainScope) =
        with(constrainAs) {
            top.linkTo(lazyRow.bottom, 15.dp)
            // centerHorizontallyTo links both the start and end edges to the parent's.
            centerHorizontallyTo(parent)
        }
}
