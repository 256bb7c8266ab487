/*
 * Constraint block that centres a view both horizontally and vertically within its parent.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.constraintlayout.compose.ConstrainScope

private data object TemplatesToolbarCenterConstraint : (ConstrainScope) -> Unit {
    override fun invoke(con: ConstrainScope) {
        con.run {
            centerTo(parent)
        }
    }
}
