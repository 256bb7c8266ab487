package com.jaltabex.lxy.ai.guard

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Adds no constraints; the element keeps its default placement.
 */
internal object StarGuardIconEmptyConstraints : (ConstrainScope) -> Unit {
    /**
     * Unconstrained, ConstraintLayout puts the element at the parent's top-start corner.
     */
    override fun invoke(scope: ConstrainScope) {
    }
}
