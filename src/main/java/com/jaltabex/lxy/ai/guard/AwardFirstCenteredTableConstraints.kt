/*
 * Centers an element horizontally in the parent and places it vertically within the table's span
 * with a bias toward the bottom.
 */
package com.jaltabex.lxy.ai.guard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 持有 table 参数, 水平居中于父容器, 垂直方向按 0.66 偏移居于桌台.
internal class AwardFirstCenteredTableConstraints(
    private val table: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(scope.parent)
        // Bias 0.66 splits the free space 66/34: a 100dp table and a 40dp element give a 39.6dp
        // offset from the top.
        scope.centerVerticallyTo(table, 0.66f)
    }
}
