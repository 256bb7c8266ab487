/*
 * Places the element three quarters of the way across the parent (bias 0.75) and centers it
 * vertically on counts.
 */
package com.jaltabex.lxy.ai.guard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class GuardTopUiCountsCenterConstraints(
    private val counts: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerHorizontallyTo(parent, 0.75f)
        centerVerticallyTo(counts)
    }
}
