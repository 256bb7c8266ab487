/*
 * Pins a composable's end and bottom edges to header's end and bottom with no margin, so it sits
 * in header's bottom-end corner.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class HeaderConstraints(private val header: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(header.end)
        scope.bottom.linkTo(header.bottom)
    }
}
