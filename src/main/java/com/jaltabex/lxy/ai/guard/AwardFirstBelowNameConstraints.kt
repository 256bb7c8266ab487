/*
 * Constrains an element so its top edge follows directly under the given reference's bottom edge.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 持有 name 参数, 链接顶部到名字底部.
internal class AwardFirstBelowNameConstraints(
    private val name: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Only the top is linked, so this block sets no horizontal position and no bottom limit.
        scope.top.linkTo(name.bottom, margin = 0.dp)
    }
}
