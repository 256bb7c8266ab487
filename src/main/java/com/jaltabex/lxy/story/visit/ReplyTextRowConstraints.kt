/*
 * Constraint block for a reply text row that starts 5 dp after ivLike's end, sits below tvTime's
 * bottom and stops at ivPic's start.
 */
package com.jaltabex.lxy.story.visit

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ReplyTextRowConstraints(
    private val ivLike: ConstrainedLayoutReference,
    private val tvTime: ConstrainedLayoutReference,
    private val ivPic: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(ivLike.end, 5.dp)
        constrainAs.top.linkTo(tvTime.bottom)
        constrainAs.end.linkTo(ivPic.start)
        // fillToConstraints stretches the width across the whole gap between ivLike plus 5 dp and
        // ivPic, so long text wraps inside that span.
        constrainAs.width = Dimension.fillToConstraints
    }
}
