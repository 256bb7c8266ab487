/*
 * Supplies the constrainAs block for a horizontally centred element below the feelings reference
 * that drops out of layout while the keyboard shows.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Visibility

// FeelingsConstraint 位于 feelings 下方区域的 ConstraintLayout 约束
//   居中；top 接 feelings.bottom +10.dp；键盘弹出时隐藏
class FeelingsConstraint(
    private val feelings: ConstrainedLayoutReference,
    private val imeVisible: Boolean
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerHorizontallyTo(constrainAs.parent)
        constrainAs.top.linkTo(feelings.bottom, 10.dp)
        // Gone, unlike Invisible, takes no space, so constraints linked to this element collapse
        // while the keyboard is up.
        constrainAs.visibility = if (imeVisible) Visibility.Gone else Visibility.Visible
    }
}
