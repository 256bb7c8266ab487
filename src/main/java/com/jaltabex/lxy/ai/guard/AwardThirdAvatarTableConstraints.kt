/*
 * Centers the element horizontally on the avatar and places it vertically within the table's span
 * at bias 0.7, below the middle.
 */
package com.jaltabex.lxy.ai.guard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AwardThirdAvatarTableConstraints(
    private val avatar: ConstrainedLayoutReference,
    private val table: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerHorizontallyTo(avatar)
        centerVerticallyTo(table, 0.7f)
    }
}
