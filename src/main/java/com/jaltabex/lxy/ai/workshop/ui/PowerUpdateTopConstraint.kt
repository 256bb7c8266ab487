/*
 * Positions an element 70 dp below the parent's top and centers it horizontally; the power update
 * layout's Content block uses it.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object PowerUpdateTopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, 70.dp)
            centerHorizontallyTo(parent)
        }
    }
}
