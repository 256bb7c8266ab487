/*
 * Lays a composable across the parent's full width and stretches it vertically around the bg
 * reference; it is a constraint block of type (ConstrainScope) -> Unit.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BgConstraints(private val bg: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // The negative margins push the edges past bg: the top sits 100dp above bg's top and the
        // bottom 20dp below bg's bottom, so fillToConstraints height is bg's height plus 120dp.
        scope.top.linkTo(bg.top, -100.dp)
        scope.bottom.linkTo(bg.bottom, -20.dp)
        scope.width = androidx.constraintlayout.compose.Dimension.fillToConstraints
        scope.height = androidx.constraintlayout.compose.Dimension.fillToConstraints
    }
}
