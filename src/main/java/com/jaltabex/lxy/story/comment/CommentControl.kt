package com.jaltabex.lxy.story.comment

import androidx.fragment.app.FragmentActivity
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType

/**
 * Opens a story's comment panel, or its comment input alone (from the bottom bar of the detail
 * pages). One input bridge is kept per story, so an unsent draft and its reply target come back
 * when the input is opened again for the same story.
 */
class CommentControl(
    private val activity: FragmentActivity,
    private val viewModel: CommentViewModel,
    private val fromType: StoryFromType
) {
    private val inputBridges = mutableMapOf<Long?, CommentInputBridge>()

    /** Shows the comment panel (list and input) of the story. */
    fun showComment(storyCardData: StoryCardData) {
        StoryCommentDialog(activity, viewModel, storyCardData, fromType).show()
    }

    /**
     * Opens the comment input for the story, with the full emoji keyboard when asked. A sent
     * comment goes through the view model, which adds it to the story's shared comment list.
     */
    fun showInput(storyCardData: StoryCardData, isShowFullEmojiKeyboard: Boolean) {
        val bridge = inputBridges.getOrPut(storyCardData.storyId) {
            CommentInputBridge(activity, viewModel, storyCardData, fromType) { }
        }
        bridge.showDialog(isShowFullEmojiKeyboard) { }
    }
}
