package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// ImeButtonConstraint 约束: 居中
//   键盘显示: bottom 顶 btnZone.top 偏移 20.dp
//   键盘隐藏: bottom 顶 btnZone.top 偏移 56.dp
class ImeButtonConstraint(
    private val imeVisible: Boolean,
    private val btnZone: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerHorizontallyTo(constrainAs.parent)
        // The gap shrinks from 56.dp to 20.dp while the keyboard shows, keeping the button nearer
        // btnZone.
        val gap = if (imeVisible) 20.dp else 56.dp
        constrainAs.bottom.linkTo(btnZone.top, gap)
    }
}
