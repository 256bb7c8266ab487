/*
 * Constraint block that centres a widget horizontally and stretches it vertically from the
 * toolbar's bottom to the feelings reference's top.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 心情相关控件约束
 */
@Suppress("FunctionParameterNaming")
class ToolbarFeelingsConstraint(
    private val toolbar: ConstrainedLayoutReference,
    private val feelings: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            centerHorizontallyTo(parent)
            top.linkTo(toolbar.bottom)
            bottom.linkTo(feelings.top)
            // fillToConstraints makes the height exactly the gap between those two links, so the
            // widget grows or shrinks as that gap changes.
            height = Dimension.fillToConstraints
        }
    }
}
