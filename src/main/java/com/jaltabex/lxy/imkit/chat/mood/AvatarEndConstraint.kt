/*
 * Constraint block for a Compose ConstraintLayout that centres a widget vertically on the avatar
 * reference and pins its end 20dp from the parent's end edge.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 相关控件以[avatar]为中心心垂直对齐，右侧对齐
 */
@Suppress("FunctionParameterNaming")
class AvatarEndConstraint(private val avatar: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            centerVerticallyTo(avatar)
            end.linkTo(parent.end, margin = 20.dp)
        }
    }

}
