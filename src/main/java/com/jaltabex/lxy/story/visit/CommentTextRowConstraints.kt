/*
 * Constraint block for a text row that starts 5 dp after ivLike's end, sits directly below
 * tvTime's bottom and ends at ivPic's start.
 */
package com.jaltabex.lxy.story.visit

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class CommentTextRowConstraints(
    private val ivLike: ConstrainedLayoutReference,
    private val tvTime: ConstrainedLayoutReference,
    private val ivPic: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(ivLike.end, 5.dp)
        constrainAs.top.linkTo(tvTime.bottom)
        constrainAs.end.linkTo(ivPic.start)
        // Without fillToConstraints, a wrap-content width would be centred between the two
        // horizontal links instead of spanning them.
        constrainAs.width = Dimension.fillToConstraints
    }
}
