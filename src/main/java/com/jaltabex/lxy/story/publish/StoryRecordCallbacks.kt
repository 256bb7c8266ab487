package com.jaltabex.lxy.story.publish

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.jaltabex.lxy.permission2.PermissionCallback

/** Clips the camera area of the record screen to a rectangle with 14dp rounded corners. */
internal class StoryRecordOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // A 14dp radius at density 3.0 is 42px; the rect uses the view's size at this moment.
        outline.setRoundRect(0, 0, view.width, view.height, 14 * view.resources.displayMetrics.density)
    }
}

/**
 * The camera permission's deny dialog on the record screen: without the camera there is nothing
 * to record, so cancelling the dialog closes the screen.
 */
internal class StoryRecordDenyCallback(
    private val storyRecordFragment: StoryRecordFragment
) : PermissionCallback() {
    override fun onGranted() {
    }

    override fun onDenyDialogCancel() {
        storyRecordFragment.activity?.finish()
    }
}

/** After the microphone is granted from the voice button, the button hides and sound is recorded. */
internal class StoryRecordRecordAudioCallback(
    private val storyRecordFragment: StoryRecordFragment
) : PermissionCallback() {
    override fun onGranted() {
        storyRecordFragment.checkVoiceButtonShow()
    }
}
