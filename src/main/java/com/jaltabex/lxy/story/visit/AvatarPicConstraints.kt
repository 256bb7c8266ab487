/*
 * Constraint block that places an element 10 dp after ivAvatar's end, top-aligned with the avatar,
 * with its end bounded by ivPic's start.
 */
package com.jaltabex.lxy.story.visit

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class AvatarPicConstraints(
    private val ivAvatar: ConstrainedLayoutReference,
    private val ivPic: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(ivAvatar.end, 10.dp)
        constrainAs.top.linkTo(ivAvatar.top)
        constrainAs.end.linkTo(ivPic.start)
        // fillToConstraints makes the width equal to the gap from the avatar's end plus 10 dp to
        // ivPic's start, so the element narrows as either neighbour grows.
        constrainAs.width = Dimension.fillToConstraints
    }
}
