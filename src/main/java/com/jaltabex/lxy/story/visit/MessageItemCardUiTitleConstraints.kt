/*
 * Places an element directly under tvTitle, aligned with its start edge. Only the top is linked,
 * so the element keeps its own height.
 */
package com.jaltabex.lxy.story.visit

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class MessageItemCardUiTitleConstraints(
    private val tvTitle: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(tvTitle.start)
        constrainAs.top.linkTo(tvTitle.bottom)
    }
}
