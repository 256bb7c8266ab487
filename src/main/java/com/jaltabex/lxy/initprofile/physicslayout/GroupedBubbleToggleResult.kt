/*
 * Three outcomes a bubble toggle can report: selected, deselected, or limit reached.
 */
package com.jaltabex.lxy.initprofile.physicslayout

enum class GroupedBubbleToggleResult {
    SELECTED,
    DESELECTED,
    LIMIT_REACHED,
}
