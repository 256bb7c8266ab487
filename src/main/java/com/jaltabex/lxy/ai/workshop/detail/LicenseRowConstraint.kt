/*
 * ConstraintLayout rule that centres an element horizontally in the parent and puts its top at the
 * bottom of the given licenseRow reference, with no margin.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class LicenseRowConstraint(
    private val licenseRow: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(licenseRow.bottom)
        }
    }
}
