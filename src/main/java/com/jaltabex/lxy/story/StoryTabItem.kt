/*
 * Data holder for one story tab: its type, label, selection and red-dot flags.
 */
package com.jaltabex.lxy.story

data class StoryTabItem(var type: StoryTabType, var tabText: String, var selected: Boolean = false, var showRedDot: Boolean = false) {
}
