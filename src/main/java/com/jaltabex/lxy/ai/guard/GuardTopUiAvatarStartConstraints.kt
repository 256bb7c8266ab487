/*
 * Links the element's start to the avatar's end with a -12dp margin, and its bottom to the
 * avatar's bottom with a -5dp margin.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class GuardTopUiAvatarStartConstraints(
    private val avatar: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(avatar.end, (-12).dp)
        bottom.linkTo(avatar.bottom, (-5).dp)
    }
}
