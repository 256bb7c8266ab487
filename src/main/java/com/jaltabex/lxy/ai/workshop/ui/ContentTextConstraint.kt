/*
 * Pins an element 46 dp below the parent's top and centers it horizontally; being stateless, one
 * shared object serves every use.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ContentTextConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, 46.dp)
            centerHorizontallyTo(parent)
        }
    }
}
