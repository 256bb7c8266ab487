/*
 * Constraint block for a time text row that starts 5 dp after ivLike's end, sits under tvTime's
 * bottom and ends at ivPic's start.
 */
package com.jaltabex.lxy.story.visit

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class TimeTextRowConstraints(
    private val ivLike: ConstrainedLayoutReference,
    private val tvTime: ConstrainedLayoutReference,
    private val ivPic: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(ivLike.end, 5.dp)
        constrainAs.top.linkTo(tvTime.bottom)
        constrainAs.end.linkTo(ivPic.start)
        // fillToConstraints sets the width to the full distance between ivLike's end plus 5 dp and
        // ivPic's start, rather than the content's own width.
        constrainAs.width = Dimension.fillToConstraints
    }
}
