/*
 * Puts the element 8dp after the avatar's end edge and links its top to the avatar's top with a
 * negative 5dp margin.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class GuardTopUiAvatarEndConstraints(
    private val avatar: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(avatar.end, 8.dp)
        top.linkTo(avatar.top, (-5).dp)
    }
}
