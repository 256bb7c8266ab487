/*
 * A callable that hides the fragment's bottom sheet by clearing its flag.
 */
package com.jaltabex.lxy.story.card

class HideBottomSheetAction(
    private val fragment: StoryCardFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.showBottomSheetDialog.value = false
    }
}
