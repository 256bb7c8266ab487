/*
 * Spans a composable horizontally across the parent and links it vertically from the parent's top
 * to 60dp above posters' top. Because the height is wrapContent, it keeps its own height and is
 * placed within that vertical span.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PostersConstraints(private val posters: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(posters.top, 60.dp)
        scope.height = androidx.constraintlayout.compose.Dimension.wrapContent
    }
}
