/*
 * Places a button between the content and the parent's bottom, 25 dp from each, and centers it
 * horizontally on the power reference instead of the parent.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ContentButtonConstraint(
    private val content: ConstrainedLayoutReference,
    private val power: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(content.bottom, 25.dp)
            bottom.linkTo(parent.bottom, 25.dp)
            centerHorizontallyTo(power)
        }
    }
}
