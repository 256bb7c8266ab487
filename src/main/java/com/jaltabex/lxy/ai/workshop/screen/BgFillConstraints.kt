/*
 * Lays a composable across the parent's full width and stretches it vertically around the bg
 * reference, with the same outward reach above and below.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BgFillConstraints(private val bg: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(bg.top, -100.dp)
        // Both margins are -100dp, so the edges sit 100dp outside bg on each side and the
        // fillToConstraints height is bg's height plus 200dp.
        scope.bottom.linkTo(bg.bottom, -100.dp)
        scope.width = androidx.constraintlayout.compose.Dimension.fillToConstraints
        scope.height = androidx.constraintlayout.compose.Dimension.fillToConstraints
    }
}
