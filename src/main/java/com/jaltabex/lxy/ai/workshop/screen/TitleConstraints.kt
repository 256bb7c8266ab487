/*
 * Aligns a composable's end with title's end and places its top 12dp below title's bottom. Its
 * height wraps its content.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TitleConstraints(private val title: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(title.end)
        scope.top.linkTo(title.bottom, 12.dp)
        scope.height = androidx.constraintlayout.compose.Dimension.wrapContent
    }
}
