/*
 * Centers the element horizontally and keeps its bottom 19 dp above the parent's bottom edge;
 * stateless, so one instance is shared.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ModePreviewCenterConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            centerHorizontallyTo(parent)
            bottom.linkTo(parent.bottom, 19.dp)
        }
    }
}
