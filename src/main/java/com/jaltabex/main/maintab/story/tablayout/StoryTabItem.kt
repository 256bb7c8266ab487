/*
 * Holds one story tab's type, label, selection state and red-dot flag.
 */
package com.jaltabex.main.maintab.story.tablayout

import com.jaltabex.lxy.story.StoryTabType

data class StoryTabItem(
    var type: StoryTabType,
    var tabText: String,
    var selected: Boolean = false,
    var showRedDot: Boolean = false
) {

}
