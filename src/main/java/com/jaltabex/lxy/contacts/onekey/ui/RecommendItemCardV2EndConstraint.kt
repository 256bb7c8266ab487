/*
 * A constraint lambda that places an element in the parent's top-end corner, inset 4 dp from both
 * the end and top edges.
 */
package com.jaltabex.lxy.contacts.onekey.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object RecommendItemCardV2EndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end, 4.dp)
        scope.top.linkTo(scope.parent.top, 4.dp)
    }
}
