/*
 * Stateless single instance that only centers an element horizontally in the parent, with no
 * vertical constraint.
 */
package com.jaltabex.lxy.ai.guard

import androidx.constraintlayout.compose.ConstrainScope

// 无外部状态, 仅水平居中于父容器.
internal object AwardTableUICenterConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(scope.parent)
    }
}
