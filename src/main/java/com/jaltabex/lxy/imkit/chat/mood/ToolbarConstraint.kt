/*
 * Constraint block that centres a widget horizontally in the parent and places its top directly
 * under the toolbar's bottom with no margin.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 水平居中，位于[toolbar]下方
 */
@Suppress("FunctionParameterNaming")
class ToolbarConstraint(private val toolbar: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            centerHorizontallyTo(parent)
            top.linkTo(toolbar.bottom)
        }
    }
}
