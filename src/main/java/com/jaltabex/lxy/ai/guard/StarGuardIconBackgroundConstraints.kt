/*
 * Centers the element vertically on bg and places it across the parent at the given bias, where
 * 0.5 is the middle.
 */
package com.jaltabex.lxy.ai.guard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class StarGuardIconBackgroundConstraints(
    private val bg: ConstrainedLayoutReference,
    private val bias: Float,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerVerticallyTo(bg)
        centerHorizontallyTo(parent, bias)
    }
}
