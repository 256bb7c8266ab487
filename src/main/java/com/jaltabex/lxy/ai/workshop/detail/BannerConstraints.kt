/*
 * Constraint block for the banner: full parent width, and a height that fills from 150dp below the
 * parent's top down to the parent's bottom.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

val bannerConstrainedListener:(ConstrainScope)->Unit = { ref->
    ref.height = Dimension.fillToConstraints
    ref.width = Dimension.fillToConstraints
    ref.top.linkTo(ref.parent.top, 150.dp)
    ref.start.linkTo(ref.parent.start)
    ref.end.linkTo(ref.parent.end)
    ref.bottom.linkTo(ref.parent.bottom)
}
