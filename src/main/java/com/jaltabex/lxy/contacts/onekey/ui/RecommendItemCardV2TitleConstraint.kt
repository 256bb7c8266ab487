/*
 * A constraint lambda that places an element 6 dp below the given icon's bottom, centred
 * horizontally in the parent rather than on the icon.
 */
package com.jaltabex.lxy.contacts.onekey.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class RecommendItemCardV2TitleConstraint(private val icon: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(icon.bottom, 6.dp)
        scope.centerHorizontallyTo(scope.parent)
    }
}
