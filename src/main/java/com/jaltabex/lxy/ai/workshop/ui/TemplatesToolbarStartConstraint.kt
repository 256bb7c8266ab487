/*
 * Constraint block that places a view's start 10 dp from the parent's start and centres it
 * vertically.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private data object TemplatesToolbarStartConstraint : (ConstrainScope) -> Unit {
    override fun invoke(con: ConstrainScope) {
        con.run {
            start.linkTo(parent.start, 10.dp)
            centerVerticallyTo(parent)
        }
    }
}
