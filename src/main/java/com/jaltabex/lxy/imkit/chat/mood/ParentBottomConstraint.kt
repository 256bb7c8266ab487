/*
 * Singleton constraint block that links a widget's bottom to the parent's bottom with no margin.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 相关控件与父布局的bottom对齐
 */
@Suppress("FunctionParameterNaming")
object ParentBottomConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
