/*
 * Constraint block that places a widget's top 20dp below the avatar's bottom. It links no
 * horizontal edge, so another block must set the widget's horizontal position.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 相关控件在[avatar]的下方
 */
@Suppress("FunctionParameterNaming")
class BelowAvatarConstraint(private val avatar: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(avatar.bottom, margin = 20.dp)
    }
}
