/*
 * Stateless constraint block that pins an element to its parent's top-end corner with no margins.
 * Being an object, it is one shared instance.
 */
package com.jaltabex.lxy.story.visit

import androidx.constraintlayout.compose.ConstrainScope

private object ParentEndTopConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
