/*
 * Constraint block that links an element's start and end to the parent's, centring it
 * horizontally. Its top sits 15 dp below the bottom of tvSexDesc.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class AiTmpDetailSexDescConstraint(private val tvSexDesc: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override operator fun invoke(constrainAs: ConstrainScope) {
        // Linking both horizontal sides with the default bias keeps the element centred between
        // the parent edges.
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(tvSexDesc.bottom, 15.dp)
    }
}
