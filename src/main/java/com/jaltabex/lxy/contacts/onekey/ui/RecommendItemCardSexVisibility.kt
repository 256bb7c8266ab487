/*
 * A constraint lambda that centres an element horizontally in the parent, anchors it to the given
 * icon's bottom, and shows it only for some sex values.
 */
package com.jaltabex.lxy.contacts.onekey.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Visibility

class RecommendItemCardSexVisibility(
    private val icon: ConstrainedLayoutReference,
    private val info: RecommendItemData
) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(scope.parent)
        // The margin is negative, so the usual gap toward the icon's bottom is reversed by 8 dp.
        scope.bottom.linkTo(icon.bottom, (-8).dp)
        // Only 0 and 1 give Visible, while any other value, such as 2 or -1, gives Invisible,
        // which still keeps the element's layout space.
        scope.visibility = when (info.sex) {
            0, 1 -> Visibility.Visible
            else -> Visibility.Invisible
        }
    }
}
