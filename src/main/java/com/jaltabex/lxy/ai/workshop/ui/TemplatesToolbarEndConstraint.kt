/*
 * Constraint block that places a view's end 10 dp inside the parent's end and centres it
 * vertically.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private data object TemplatesToolbarEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(con: ConstrainScope) {
        con.run {
            end.linkTo(parent.end, 10.dp)
            centerVerticallyTo(parent)
        }
    }
}
