/*
 * A constraint block stretches a composable across the banner's full width, from start to end,
 * using fillToConstraints, and lines its bottom up with the banner's bottom edge.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BannerFillConstraints(private val imgBanner: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.start.linkTo(imgBanner.start)
        constrainAs.end.linkTo(imgBanner.end)
        constrainAs.bottom.linkTo(imgBanner.bottom)
    }
}
