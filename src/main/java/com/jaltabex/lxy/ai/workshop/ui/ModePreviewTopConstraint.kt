/*
 * Links the element's top to img's bottom and its end to img's start with negative margins of 11
 * dp and 38 dp, pulling it over img's bottom-start corner.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ModePreviewTopConstraint(private val img: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(img.bottom, (-11).dp)
            end.linkTo(img.start, (-38).dp)
        }
    }
}
