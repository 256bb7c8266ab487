/*
 * Supplies a ConstraintLayout constrainAs block for a horizontally centred element whose bottom
 * gap follows the soft keyboard.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

// BottomMarginConstraint 底部 ConstraintLayout 约束
//   居中；bottom 锚定到 parent.bottom；键盘弹出时 margin = 10dp + keyboardHeight，否则 15dp
class BottomMarginConstraint(
    private val imeVisible: Boolean,
    private val keyboardHeight: MutableState<Dp>
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerHorizontallyTo(constrainAs.parent)
        // imeVisible is fixed at construction, while keyboardHeight is read on each invoke; a
        // 300.dp keyboard gives a 310.dp gap.
        val gap = if (imeVisible) 10.dp + keyboardHeight.value else 15.dp
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, gap)
    }
}
