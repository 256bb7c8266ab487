/*
 * Singleton constraint block that pins a widget to the parent's top-end corner, linking end to end
 * and top to top without margins.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 相关控件与父布局的end,top对齐
 */
@Suppress("FunctionParameterNaming")
object ParentEndTopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end)
            top.linkTo(parent.top)
        }
    }

}
