/*
 * Stateless constraint block that pins an element to its parent's top-start corner with no
 * margins. It is a single shared object instance.
 */
package com.jaltabex.lxy.story.visit

import androidx.constraintlayout.compose.ConstrainScope

private object ParentStartTopConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
