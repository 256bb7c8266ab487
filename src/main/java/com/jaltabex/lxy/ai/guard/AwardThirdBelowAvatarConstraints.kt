/*
 * Centers an element horizontally on the avatar and places it directly under the avatar's bottom
 * edge.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 持有 avatar 参数, 水平居中于头像, 顶部链接头像底部.
internal class AwardThirdBelowAvatarConstraints(
    private val avatar: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(avatar)
        // With no bottom link, the element sits flush against the avatar's bottom and grows
        // downward from there.
        scope.top.linkTo(avatar.bottom, margin = 0.dp)
    }
}
