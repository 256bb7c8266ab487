/*
 * A constraint lambda that centres an element horizontally in the parent, with its top 12 dp below
 * the parent's top.
 */
package com.jaltabex.lxy.contacts.onekey.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object RecommendItemCardV2TopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(scope.parent)
        scope.top.linkTo(scope.parent.top, 12.dp)
    }
}
