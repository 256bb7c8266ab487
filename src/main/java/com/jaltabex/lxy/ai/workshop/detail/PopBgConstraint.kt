/*
 * ConstraintLayout rule that aligns an element's top and end with those of popBg, placing it in
 * that reference's top-end corner.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PopBgConstraint(private val popBg: ConstrainedLayoutReference): (ConstrainScope) -> Unit  {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(popBg.top)
            end.linkTo(popBg.end)
        }
    }
}
