/*
 * Links the element's bottom to img's top and its start to img's end with negative margins of 16
 * dp and 38 dp, pulling it over img's top-end corner.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ModePreviewBelowConstraint(private val img: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            bottom.linkTo(img.top, (-16).dp)
            start.linkTo(img.end, (-38).dp)
        }
    }
}
