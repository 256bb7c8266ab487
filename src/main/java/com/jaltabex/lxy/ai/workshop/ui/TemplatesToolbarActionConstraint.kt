/*
 * Constraint block that pins a view's end to the start of the given action button and centres the
 * view vertically in its parent.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class TemplatesToolbarActionConstraint(
    private val actionBtn: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(con: ConstrainScope) {
        con.run {
            end.linkTo(actionBtn.start)
            centerVerticallyTo(parent)
        }
    }
}
