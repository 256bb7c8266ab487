/*
 * Sits the element flush on the parent's bottom edge with no margin, centered horizontally in the
 * parent.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object ModePreviewBottomConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            bottom.linkTo(parent.bottom)
            centerHorizontallyTo(parent)
        }
    }
}
