/*
 * Outcomes of a comment entry tap, chosen by decideEntryAction.
 */
package com.jaltabex.lxy.stroll.detail

enum class CommentEntryAction {
    OPEN_INPUT,
    AUTO_SCROLL_TO_COMMENTS
}
