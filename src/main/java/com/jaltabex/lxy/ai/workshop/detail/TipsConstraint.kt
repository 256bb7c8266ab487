/*
 * ConstraintLayout rule that places an element 9dp below the btnGen reference and centres it
 * horizontally, since both its start and its end link to the parent.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TipsConstraint(
    private val btnGen: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(btnGen.bottom, margin = 9.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
