/*
 * Places a composable inset from mask's bottom-end corner. Its end is 60dp in from mask's end, and
 * its bottom is 72dp above mask's bottom.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class MaskConstraints(private val mask: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(mask.end, 60.dp)
        scope.bottom.linkTo(mask.bottom, 72.dp)
    }
}
