/*
 * Stacks the element directly under counts, sharing its start edge, with no gap because neither
 * link has a margin.
 */
package com.jaltabex.lxy.ai.guard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class GuardTopUiCountsTopConstraints(
    private val counts: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(counts.start)
        top.linkTo(counts.bottom)
    }
}
