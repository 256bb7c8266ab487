/*
 * Links only the element's top to the parent's top, leaving its horizontal position unconstrained
 * by this block.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object PowerUpdateImageConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
        }
    }
}
