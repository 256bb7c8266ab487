/*
 * A singleton because it needs no references: it pins the element to the parent's start and 20dp
 * above its bottom.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object GuardTopUiStartBottomConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start)
        bottom.linkTo(parent.bottom, 20.dp)
    }
}
