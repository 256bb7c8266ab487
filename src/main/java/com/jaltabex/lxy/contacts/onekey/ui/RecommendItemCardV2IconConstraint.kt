/*
 * A constraint lambda that sets an element's end 2 dp inside the given icon's end and its bottom
 * flush with the icon's bottom, so it sits over the icon's bottom-end corner.
 */
package com.jaltabex.lxy.contacts.onekey.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class RecommendItemCardV2IconConstraint(private val icon: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(icon.end, 2.dp)
        scope.bottom.linkTo(icon.bottom, 0.dp)
    }
}
