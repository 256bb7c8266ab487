/*
 * Stateless ConstraintLayout rule that centers the constrained element horizontally in its parent;
 * vertical placement is left unset.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.constraintlayout.compose.ConstrainScope

@Suppress("ktlint:standard:function-naming")
internal object MoodTitleConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerHorizontallyTo(constrainAs.parent)
    }
}
