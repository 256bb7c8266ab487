/*
 * A constraint lambda that stacks an element 6 dp below the supplied nickname reference and
 * centres it horizontally in the parent, so its vertical position moves with the nickname's
 * height.
 */
package com.jaltabex.lxy.contacts.onekey.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class RecommendItemCardV2NicknameConstraint(private val nickname: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(nickname.bottom, 6.dp)
        scope.centerHorizontallyTo(scope.parent)
    }
}
