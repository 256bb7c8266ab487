/*
 * Singleton constraint block that anchors a widget near the parent's top-start corner, 20dp from
 * the start edge and 27dp from the top.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 相关控件与父布局的start,top对齐并留出边距
 */
@Suppress("FunctionParameterNaming")
object DialogAvatarConstraint :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, margin = 20.dp)
            top.linkTo(parent.top, margin = 27.dp)
        }
    }
}
