/*
 * Centers an element on the avatar horizontally and places it within the table's vertical span
 * with a 0.7 bias.
 */
package com.jaltabex.lxy.ai.guard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 持有 avatar/table 参数, 水平居中于头像, 垂直方向按 0.7 偏移居于桌台.
internal class AwardSecondCenteredTableConstraints(
    private val avatar: ConstrainedLayoutReference,
    private val table: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(avatar)
        // A 0.7 bias puts 70% of the free space above: a 100dp table and a 40dp element leave 42dp
        // above and 18dp below.
        scope.centerVerticallyTo(table, 0.7f)
    }
}
