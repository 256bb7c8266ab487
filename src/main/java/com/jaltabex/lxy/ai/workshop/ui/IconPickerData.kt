/*
 * Holds a nullable icon list and the id of the selected icon.
 */
package com.jaltabex.lxy.ai.workshop.ui

data class IconPickerData(
    var sexMan: Boolean = false,
    val selectedId: String,
    val icons: List<IconItemData>?
) {
    /**
     * Gives null when icons is null, and -1 when no id matches.
     */
    fun checkedIndex(): Int? {
        return icons?.indexOfFirst {
            it.id == selectedId
        }
    }
}
