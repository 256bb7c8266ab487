/*
 * Centers the element horizontally on the name and aligns its top edge with the table's top edge,
 * so both begin at the same height.
 */
package com.jaltabex.lxy.ai.guard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AwardThirdNameTableConstraints(
    private val name: ConstrainedLayoutReference,
    private val table: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerHorizontallyTo(name)
        top.linkTo(table.top)
    }
}
