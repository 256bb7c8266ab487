/*
 * A constraint block centres a composable horizontally on the given banner and places its bottom
 * 10dp above the banner's bottom edge.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BannerCenterConstraints(private val imgBanner: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerHorizontallyTo(imgBanner)
        constrainAs.bottom.linkTo(imgBanner.bottom, 10.dp)
    }
}
