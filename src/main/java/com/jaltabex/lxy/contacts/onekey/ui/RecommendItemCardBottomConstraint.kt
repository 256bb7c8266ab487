/*
 * A constraint lambda that pins an element 10 dp above its parent's bottom edge and centres it
 * horizontally in the parent.
 */
package com.jaltabex.lxy.contacts.onekey.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object RecommendItemCardBottomConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom, 10.dp)
        scope.centerHorizontallyTo(scope.parent)
    }
}
