/*
 * Builds the constraints for the comment-row element of a message card. It aligns the element with
 * the title's start, sits it on the comment's vertical span, and hides it unless the message type
 * is 2.
 */
package com.jaltabex.lxy.story.visit

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Visibility

internal class MessageItemCardUiCommentConstraints(
    private val tvTitle: ConstrainedLayoutReference,
    private val tvComment: ConstrainedLayoutReference,
    private val data: MessageItemData,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(tvTitle.start)
        // Linking both top and bottom to tvComment centres this element vertically on the
        // comment's box.
        constrainAs.top.linkTo(tvComment.top)
        constrainAs.bottom.linkTo(tvComment.bottom)
        // Only shown for messages of type 2
        constrainAs.visibility = if (data.type == 2) {
            Visibility.Visible
        } else {
            // Gone takes the element out of the layout, so it uses no space.
            Visibility.Gone
        }
    }
}
