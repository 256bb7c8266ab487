/*
 * Anchors an element 23 dp below the power reference and centers it in the parent, so its vertical
 * position follows wherever power lands.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ContentPowerConstraint(private val power: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(power.bottom, 23.dp)
            centerHorizontallyTo(parent)
        }
    }
}
