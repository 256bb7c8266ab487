/*
 * Places a composable 20dp below imgBanner, centered horizontally between the parent's edges. Its
 * width and height are left unset, so they keep their defaults.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BelowBannerConstraints(
    val imgBanner:ConstrainedLayoutReference
): (ConstrainScope)->Unit{
    override fun invoke(ref: ConstrainScope) {
        ref.top.linkTo(imgBanner.bottom, 20.dp)
        ref.start.linkTo(ref.parent.start)
        ref.end.linkTo(ref.parent.end)
    }
}
